/*
 * Returns the tapped body-status option to the caller and also writes its text and value to
 * storage before closing the dialog.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.raldalia.core.util.storage.StreamReader;

class EditDialogBodyStatusItemClickListener implements AdapterView.OnItemClickListener {
    final EditDialogActivity activity;

    EditDialogBodyStatusItemClickListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuestionOption questionOption = (QuestionOption)parent.getAdapter().getItem(position);
        // The extras go onto the intent that started this dialog, so the caller gets its own
        // extras back along with info, text and value.
        Intent intent = activity.getIntent();
        Bundle data = new Bundle();
        data.putString("info", "身体状况");
        data.putString("text", questionOption.getText());
        data.putString("value", questionOption.getValue());
        intent.putExtras(data);
        activity.setResult(Activity.RESULT_OK, intent);
        // These writes happen whether or not the caller reads the returned result.
        StreamReader.write(UserInfo.physicalFilePathKey, questionOption.getText());
        StreamReader.write(QuestionOption.healthValueKey, questionOption.getValue());
        activity.finish();
    }
}
