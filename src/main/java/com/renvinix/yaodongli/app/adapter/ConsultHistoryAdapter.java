/*
 * Binds Consultation items into history rows showing the date, the relative day text, the
 * answering apothecary, a description, a comma-joined medicine list and an evaluate button. A
 * missing description or medicine list falls back to string resources. Each bind attaches a fresh
 * ConsultEvaluateClickListener carrying this row's IDs, and that listener reaches back through the
 * context field to start the evaluation screen. Consultations that are already evaluated hide the
 * button.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.Consultation;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class ConsultHistoryAdapter extends ItemListAdapter {
    /**
     * Package-visible because ConsultEvaluateClickListener uses it to start activities and show
     * toasts.
     */
    Context context;
    private LayoutInflater inflater;

    public ConsultHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final Consultation consultation = ((Consultation) getItem(pos));
        HistoryViewHolder holder;

        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = inflater.inflate(R.layout.fragment_consult_history_item, null);

            holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_consult_history_date_time);
            holder.tvDateText = (TextView) convertView.findViewById(R.id.tv_consult_history_date_text);
            holder.tvAnswerer = (TextView) convertView.findViewById(R.id.tv_consult_history_answerer);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_consult_history_description);
            holder.tvMedicines = (TextView) convertView.findViewById(R.id.tv_consult_history_medicines);
            holder.btnEvaluate = (Button) convertView.findViewById(R.id.btn_consult_evaluate);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        String description = consultation.getDescription();
        // The literal string "null" is treated like a missing value, as are null and an empty
        // string, and all three show the no-description text.
        if (description == null || description.equals("null") || "".equals(description)) {
            description = context.getString(R.string.no_description);
        }

        holder.tvDateTime.setText(consultation.getCreatedAt());
        holder.tvDateText.setText(consultation.getDayDiff());
        holder.tvAnswerer.setText(consultation.getApothecaryName());
        holder.tvDescription.setText(description);

        StringBuffer sb = new StringBuffer();
        // Each medicine is followed by ", ", so for ["A", "B"] the buffer holds "A, B, ".
        for (String medicine : (ArrayList<String>) consultation.getMedicines()) {
            sb.append(medicine).append(", ");
        }
        if (sb.length() > 0) {
            // Removes the comma two characters from the end and leaves the trailing space, so "A,
            // B, " becomes "A, B ". With no medicines the buffer is empty and this step is
            // skipped.
            sb.deleteCharAt(sb.length() - 2);
        }
        String medicines = sb.toString();
        // An empty medicine list reaches this check as "" and shows the no-data text.
        if (medicines.equals("") || medicines == null || medicines.equals("null")) {
            medicines = context.getString(R.string.no_data);
        }
        holder.tvMedicines.setText(medicines);

        // 评价按钮
        String doctorId = consultation.getApothecaryId();
        String doctorName = consultation.getApothecaryName();
        String doctorImageUrl = consultation.getApothecaryImageUrl();
        int consultId = consultation.getConsultId();

        // A new listener is set on every bind because convertView is recycled, so an old listener
        // would open the evaluation for a different consultation.
        holder.btnEvaluate.setOnClickListener(new ConsultEvaluateClickListener(this, consultId, doctorId, doctorName, doctorImageUrl));

        // Visibility is set on both branches, so a recycled row never keeps the button state of
        // its previous consultation.
        if (consultation.isEvaluated()) {
            holder.btnEvaluate.setVisibility(View.GONE);
        } else {
            holder.btnEvaluate.setVisibility(View.VISIBLE);
            holder.btnEvaluate.setText(context.getString(R.string.consult_doctor_evaluation));
            holder.btnEvaluate.setTextColor(context.getResources().getColor(R.color.green_normal));
            holder.btnEvaluate.setBackgroundResource(R.drawable.btn_green_box_selector);
            holder.btnEvaluate.setClickable(true);
        }


        return convertView;
    }

    class HistoryViewHolder {
        private TextView tvDateTime;
        private TextView tvDateText;
        private TextView tvAnswerer;
        private TextView tvDescription;
        private TextView tvMedicines;
        private Button btnEvaluate;
    }
}
