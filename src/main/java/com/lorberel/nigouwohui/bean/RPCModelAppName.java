/*
 * Carries an enterprise name and an app name three levels deep: RPCModelAppName.result, then
 * ModelAppNameResult.result, then ModelAppName. Each nested class is an inner class, so creating
 * one requires an instance of the class around it.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelAppName {


    private ModelAppNameResult result;

    public ModelAppNameResult getResult() {
        return result;
    }

    public void setResult(ModelAppNameResult result) {
        this.result = result;
    }

    public class ModelAppNameResult{

        private ModelAppName result;

        public ModelAppName getResult() {
            return result;
        }

        public void setResult(ModelAppName result) {
            this.result = result;
        }

        public class ModelAppName{

            /**
             * The field names start with a capital letter, while the accessors are getEnterprise
             * and getName, so the bean property names are enterprise and name.
             */
            private String Enterprise;

            private String Name;

            public String getEnterprise() {
                return Enterprise;
            }

            public String getName() {
                return Name;
            }

            public void setEnterprise(String enterprise) {
                Enterprise = enterprise;
            }

            public void setName(String name) {
                Name = name;
            }
        }
    }
}
