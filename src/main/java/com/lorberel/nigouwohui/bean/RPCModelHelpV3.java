/*
 * Same three-level shape as RPCModelHelp, but the innermost help property holds one ModelHelp
 * instead of a list. The inner class names repeat those in RPCModelHelp, yet they are separate
 * types because each is nested in its own outer class.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelHelpV3 {


    private RPCModelHelpResult result;

    public RPCModelHelpResult getResult() {
        return result;
    }

    public void setResult(RPCModelHelpResult result) {
        this.result = result;
    }

    public class RPCModelHelpResult{

        private ModelHelpResult result;

        public ModelHelpResult getResult() {
            return result;
        }

        public void setResult(ModelHelpResult result) {
            this.result = result;
        }

        public class ModelHelpResult{
            private ModelHelp help;

            public ModelHelp getHelp() {
                return help;
            }

            public void setHelp(ModelHelp help) {
                this.help = help;
            }
        }
    }
}
