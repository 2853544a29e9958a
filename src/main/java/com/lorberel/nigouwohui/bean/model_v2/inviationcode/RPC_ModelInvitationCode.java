/*
 * Holds an invitation code and a QR code URL two levels deep, reached through
 * getResult().getResult() and then getInvitationCode or getQrCodeUrl. Each level stays null until
 * its setter runs. The nested classes are non-static inner classes, so each one can only be
 * created with an enclosing instance.
 */
package com.lorberel.nigouwohui.bean.model_v2.inviationcode;

/**
 * 类描述：邀请码
 */
public class RPC_ModelInvitationCode {

    private RPC_ModelInvitationCodeResult result;

    public RPC_ModelInvitationCodeResult getResult() {
        return result;
    }

    public void setResult(RPC_ModelInvitationCodeResult result) {
        this.result = result;
    }

    public class RPC_ModelInvitationCodeResult {

        private ModelInvitationCode result;

        public ModelInvitationCode getResult() {
            return result;
        }

        public void setResult(ModelInvitationCode result) {
            this.result = result;
        }

        public class ModelInvitationCode {
            /**
             * Both values are stored exactly as given, with no format or URL checks.
             */
            private String InvitationCode;
            private String QrCodeUrl;

            public String getInvitationCode() {
                return InvitationCode;
            }

            public String getQrCodeUrl() {
                return QrCodeUrl;
            }

            public void setInvitationCode(String invitationCode) {
                InvitationCode = invitationCode;
            }

            public void setQrCodeUrl(String qrCodeUrl) {
                QrCodeUrl = qrCodeUrl;
            }
        }
    }
}
