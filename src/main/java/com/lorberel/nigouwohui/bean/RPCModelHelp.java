/*
 * Nests a list of ModelHelp entries three levels down under the property help, reached by
 * getResult().getResult().getHelp(). Each level is an inner class that needs its enclosing
 * instance.
 */
package com.lorberel.nigouwohui.bean;

import java.util.List;

public class RPCModelHelp {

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
            /**
             * A list here, whereas RPCModelHelpV3 holds a single ModelHelp and RPCModelHelpV2 puts
             * the list directly under result.
             */
            private List<ModelHelp> help;

            public List<ModelHelp> getHelp() {
                return help;
            }

            public void setHelp(List<ModelHelp> help) {
                this.help = help;
            }
        }
    }
}
