// Stands in for the user-centre SDK's sign-in screen: a phone field, a password field and a button.
package com.usercenter2345.library1;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        EditText password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button button = new Button(this);
        button.setText("登录");
        button.setOnClickListener(v -> {
            answered = true;
            UserCenterSDK.getInstance().onScreenResult(phone.getText().toString(), password.getText().toString());
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phone);
        layout.addView(password);
        layout.addView(button);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        if (!answered) {
            UserCenterSDK.getInstance().onScreenResult(null, null);
        }
        super.onDestroy();
    }
}
