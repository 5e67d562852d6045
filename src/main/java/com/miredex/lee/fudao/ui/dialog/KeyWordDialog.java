/*
 * Collects a six-digit payment password through a custom on-screen keypad. Each key tap updates
 * the pass list and mirrors it into the PayEditText. Once six digits are present, the first six
 * are joined and handed to the finish listener. show clears any earlier entry, and a tap on the
 * empty view dismisses the dialog. The forgot-password link opens ChangeBindTeleActivity with two
 * integer extras.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.ChangeBindTeleActivity;
import com.miredex.lee.fudao.ui.view.Keyboard;
import com.miredex.lee.fudao.ui.view.PayEditText;

import java.util.ArrayList;

/**
 * 支付window
 */

public class KeyWordDialog extends Dialog implements View.OnClickListener {
    /**
     * Key labels in keypad order; "" is a blank key that taps ignore, and "-1" is the delete key.
     */
    private static final String KEY[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "-1"};
    private ArrayList<String> pass;
    private Keyboard keyboard;
    private View root;
    TextView forgetPassword;
    PayEditText payPass;
    private View emptyView;
    public interface OnPassWordFinishListener{
        void onFinish(String pass);
    }
    private OnPassWordFinishListener listener;

    public void setListener(OnPassWordFinishListener listener) {
        this.listener = listener;
    }

    public KeyWordDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    public KeyWordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The view tree is built in the constructor rather than in onCreate, so the keypad and its
        // listeners exist before the first show.
        pass = new ArrayList<>();
        root = LayoutInflater.from(context).inflate(R.layout.dialog_keyword,null);
        keyboard = root.findViewById(R.id.KeyboardView_pay);
        forgetPassword = root.findViewById(R.id.forget_password);
        payPass = root.findViewById(R.id.pay_pass);
        emptyView = root.findViewById(R.id.empty_view);
        forgetPassword.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        keyboard.setKeyboardKeys(KEY);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                if (!TextUtils.isEmpty(value)){
                    if (TextUtils.equals(value, "-1")){
                        // Delete on an empty entry does nothing.
                        if (pass.size() - 1 >= 0){
                            pass.remove(pass.size() -1);
                            payPass.setPass(pass);
                        }
                    }else {
                        pass.add(value);
                        payPass.setPass(pass);
                        // Example: after the digits 1 to 6 the listener receives "123456"; a
                        // seventh tap before the entry is cleared calls it again with the same six
                        // digits. Without a listener, digits keep accumulating.
                        if (pass.size() >= 6 && listener != null){
                            StringBuilder result = new StringBuilder();
                            for (int i = 0 ; i < 6 ; i ++){
                                result.append(pass.get(i));
                            }
                            listener.onFinish(result.toString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Clearing after super.show resets both the digit list and the display each time the
        // dialog reopens.
        super.show();
        pass.clear();
        payPass.setPass(pass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
        // The window fills the screen, so the empty view can cover the area outside the panel and
        // catch dismiss taps.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_password:
                Intent intent = new Intent(v.getContext(), ChangeBindTeleActivity.class);
                intent.putExtra("SEND_CODE", 3);
                intent.putExtra("PAY_FORGET_PASS", 1);
                v.getContext().startActivity(intent);
                break;
            case R.id.empty_view:
                dismiss();
                break;
            default:
                break;
        }
    }
}
