/*
 * Collects a cardholder name and card number, rejects either when blank after trimming, and
 * forwards both to WriteBankCardActivity under request code 1007. The caller's passWord and
 * "intent" extras go along with them. When that screen returns RESULT_OK, this one reports
 * RESULT_OK to its own caller and closes, so a successful add unwinds both screens.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

public class AddBankCardActivity extends MyActivity {
    private EditText nameEditText;
    private EditText cardIdEditText;
    /**
     * Class name of the screen that opened this one; it is passed on unchanged to the next screen
     * as its "intent" extra.
     */
    private String sourceIntent;
    private int bankCardRequestCode = 1006;
    private int writeCardRequestCode = 1007;

    @Override
    public void bindView() {
        sourceIntent = this.getIntent().getStringExtra("intent");
        nameEditText = (EditText) this.findViewById(R.id.ed_name);
        cardIdEditText = (EditText) this.findViewById(R.id.ed_cardid);
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The name is checked before the card number, so with both blank only the name
                // toast shows; input of only whitespace counts as blank.
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    AppUtils.showToast(mContext, "姓名不许为空，请输入姓名");
                    return;
                } else if (TextUtils.isEmpty(cardIdEditText.getText().toString().trim())) {
                    AppUtils.showToast(mContext, "卡号不许为空，请输入卡号");
                    return;
                }
                Intent intent = new Intent(this, WriteBankCardActivity.class);
                intent.putExtra("name", nameEditText.getText().toString().trim());
                intent.putExtra("cardid", cardIdEditText.getText().toString().trim());
                // The passWord extra is not entered on this screen; it is relayed from the intent
                // that started it.
                intent.putExtra("passWord", getIntent().getStringExtra("passWord"));
                intent.putExtra("intent", sourceIntent);
                startActivityForResult(intent, writeCardRequestCode);
                break;

        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the card form (started with 1007) is passed up to the caller and closes this screen.
        // Any other result leaves it open.
        if (requestCode == writeCardRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_addbankcard);
    }

}
