package com.lorberel.nigouwohui.bean;

/**
 * Reply to AppInstall: result.result.deviceid is the id the server gives this install.
 */
public class DeviceidRPCResult {

    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public class ResultModel {

        private DeviceidModel result;

        public DeviceidModel getResult() {
            return result;
        }

        public class DeviceidModel {

            private String deviceid;

            public String getDeviceid() {
                return deviceid;
            }
        }
    }
}
