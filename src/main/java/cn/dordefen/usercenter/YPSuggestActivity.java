/*
 * Runs the feedback screen. It reads an optional order id and order line id from the intent extras
 * and, when there is an order line, pre-fills the text with it. It adds a transparent submit
 * button to the title bar and gives the ids to a SuggestModel that reports back to this activity.
 * Submitting copies the current text into the model and sends it, and onResult closes the screen
 * when the server returns code 0.
 */
package cn.dordefen.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.framework.YPBaseModel;

public class YPSuggestActivity extends YPAPPBaseActivity {
    public String orderId;
    public String orderLineId;
    private EditText suggestText;
    private SuggestModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypsuggest);
        orderId = getIntent().getStringExtra("order_id");
        orderLineId = getIntent().getStringExtra("order_line_id");
        setTitle("意见反馈");
        suggestText = (EditText) findViewById(R.id.suggest_text);
        // The order line number is written into the text, with the cursor area left after the
        // complaint label on the next line.
        if (orderLineId!=null) {
            suggestText.setText(String.format("投诉订单号：%s%n投诉内容：", orderLineId));
        }
        Button btnSave = new Button(this);
        btnSave.setBackgroundColor(Color.parseColor("#00000000"));
        // setTextSize(float) takes sp units, so the pixel dimension is passed through
        // DensityUtil.px2sp first.
        btnSave.setTextSize(DensityUtil.px2sp(getResources().getDimension(R.dimen.MID_FONT)));
        btnSave.setText("提交");
        btnSave.setTextColor(getResources().getColor(R.color.COLOR_HIGHLIGHT));
        btnSave.setOnClickListener(new SuggestClickListener(this));
        addRightView(btnSave);
        model = new SuggestModel(this);
        model.setListener(this);
        // The ids are set once here, and every later submit reuses them.
        model.orderId = orderId;
        model.orderLineId = orderLineId;
        suggestText.requestFocus();
    }

    void submitSuggestion() {
        model.content = suggestText.getText().toString();
        model.send();
    }

    @Override
    public void onResult(boolean success, YPBaseModel requestModel) {
        // Reads the result that SuggestModel.onEntityResponse stored; any code other than 0 keeps
        // the screen open with the text still in place.
        if (model.result.code==0) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
