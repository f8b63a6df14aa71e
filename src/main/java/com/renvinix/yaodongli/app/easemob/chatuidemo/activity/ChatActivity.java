package com.renvinix.yaodongli.app.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.app.global.YDLApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页: the conversation with one pharmacist. The peer comes from the "userId" and "userName"
 * extras, or else from the "huanxin" preferences the callers write before starting this screen;
 * "searchMsg" is put in the input box, whose text the send button sends to the peer.
 */
public class ChatActivity extends Activity implements View.OnClickListener {

    private String toChatUsername;
    private ListView messageList;
    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YDLApplication.getInstance().addActivity(this);
        SharedPreferences sharedPref = getSharedPreferences("huanxin", MODE_PRIVATE);
        toChatUsername = getIntent().getStringExtra("userId");
        if (toChatUsername == null) {
            toChatUsername = sharedPref.getString("userId", null);
        }
        String userName = getIntent().getStringExtra("userName");
        if (userName == null) {
            userName = sharedPref.getString("userName", "");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(userName);
        root.addView(titleView);
        messageList = new ListView(this);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        inputView = new EditText(this);
        String searchMsg = getIntent().getStringExtra("searchMsg");
        if (searchMsg != null) {
            inputView.setText(searchMsg);
        }
        root.addView(inputView);
        Button sendButton = new Button(this);
        sendButton.setText(R.string.button_send);
        sendButton.setOnClickListener(this);
        root.addView(sendButton);
        setContentView(root);
    }

    /**
     * Sends the typed text to the peer and clears the box; an empty box or an unknown peer sends
     * nothing.
     */
    @Override
    public void onClick(View v) {
        String content = inputView.getText().toString();
        if (toChatUsername != null && content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new TextMessageBody(content));
            message.setReceipt(toChatUsername);
            EMChatManager.getInstance().sendMessage(message, null);
            inputView.setText("");
            showMessages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    /**
     * Lists the time and text of every message exchanged with the peer; an unknown peer shows an
     * empty list.
     */
    private void showMessages() {
        List items = new ArrayList();
        if (toChatUsername != null) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (EMMessage message : conversation.getAllMessages()) {
                items.add(format.format(new Date(message.getMsgTime())) + "\n"
                        + (message.getBody() instanceof TextMessageBody
                                ? ((TextMessageBody) message.getBody()).getMessage() : ""));
            }
        }
        messageList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
