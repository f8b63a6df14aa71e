/*
 * Renders a medication record list in which each row is a ConsultHistoryGroup. A row shows the
 * group's date and physical condition, then one inflated child view per history, then a one-pixel
 * divider. Histories of type "apothecary_consult" become consult entries with a photo and two
 * labelled text blocks. Histories of type "medicine" become medicine entries whose manual link
 * opens the dispensatory screen and whose long press asks to delete the record through the
 * callback. getView, bindRecord and the add methods share the timeView, conditionView and
 * isLastItem fields, so they must run in that order for one row at a time.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.callback.record.MedicationRecordListener;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.ConsultHistory;
import com.renvinix.yaodongli.framework.entity.ConsultHistoryGroup;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class MedicationRecordAdapter extends ItemListAdapter {
    /**
     * Package-visible for DispensatoryClickListener and DeleteLongClickListener, which start
     * activities and build dialogs from it.
     */
    Context context;
    /**
     * Set by bindRecord when it reaches a group's final history and cleared by the add method that
     * uses it, so that entry hides its connector line.
     */
    private boolean isLastItem;
    /**
     * Points at the row built by the current getView call. bindRecord writes into it, so calling
     * bindRecord before getView has set these fields writes into another row's views.
     */
    private TextView timeView;
    private TextView conditionView;
    private LayoutInflater inflater2;
    private DisplayImageOptions imageOptions;
    /**
     * Receives the history id of a medicine entry once deletion is confirmed in the dialog.
     */
    MedicationRecordListener callback;

    public MedicationRecordAdapter(Context context, MedicationRecordListener callback) {
        this.context = context;
        inflater2 = LayoutInflater.from(context);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated fresh because bindRecord appends child views, and a recycled row
        // would still hold the entries added for its previous item.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_medication_record, parent, false);
        timeView = (TextView) itemView.findViewById(R.id.tv_medication_record_time);
        conditionView = (TextView) itemView.findViewById(R.id.tv_medication_record_condition);
        final ConsultHistoryGroup item = (ConsultHistoryGroup) getItem(position);
        if (item != null) {
            LinearLayout layout = (LinearLayout) itemView;
            bindRecord(layout, item);

            TextView v = new TextView(context);
            // A height of 1 in layout params is one pixel, which gives a thin full-width rule
            // under the group's entries.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            v.setLayoutParams(params);
            v.setBackgroundColor(context.getResources().getColor(R.color.line_divider));
            layout.addView(v);
        }
        return itemView;
    }

    public void bindRecord(LinearLayout layout, ConsultHistoryGroup historyGroup) {
        timeView.setText(historyGroup.getDate());
        conditionView.setText(historyGroup.getPhysicalCondition());
        ArrayList histories = historyGroup.getHistories();
        // A null or empty history list leaves the row with only its date, its condition and the
        // divider that getView adds.
        if (histories != null && histories.size() > 0) {
            for (int index = 0; index < histories.size(); index++) {
                ConsultHistory history = (ConsultHistory) histories.get(index);
                if (index == histories.size() - 1) {
                    isLastItem = true;
                }
                // Histories of any other type add no view.
                if ("apothecary_consult".equals(history.getHistoryType())) {
                    addConsult(layout, history);
                } else if ("medicine".equals(history.getHistoryType())) {
                    addMedicine(layout, history);
                }
            }
        }
    }

    private void addConsult(LinearLayout layout, ConsultHistory item) {
        RelativeLayout consultLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.medication_record_consult_item, null);
        CircleImageView photo = (CircleImageView) consultLayout.findViewById(R.id.civ_apothecary_photo);
        TextView nameView = (TextView) consultLayout.findViewById(R.id.tv_apothecary_name);
        TextView descriptionView = (TextView) consultLayout.findViewById(R.id.tv_consult_description);
        TextView referencesView = (TextView) consultLayout.findViewById(R.id.tv_medicine_references);
        TextView consultLine = (TextView) consultLayout.findViewById(R.id.tv_consult_line);
        if (isLastItem) {
            consultLine.setVisibility(View.GONE);
            isLastItem = false;
        }

        // A relative photo path is joined to ApiEndpoints.baseUrl, while any path containing
        // "http" is used as it is.
        String url = item.getApothecaryImage();
        if (!url.contains("http")) {
            url = ApiEndpoints.baseUrl + url;
        }
        ImageLoader.getInstance().displayImage(url, photo, imageOptions);
        nameView.setText(item.getApothecaryName());
        descriptionView.setText(buildSpan(item.getApothecaryDescription(), 23));
        referencesView.setText(buildSpan(item.getMedicineReferences(), 33));

        layout.addView(consultLayout);
    }

    /**
     * type picks the label: 23 adds the five escaped characters used before descriptions and 33
     * the five used before references. Any other value returns null.
     */
    private Spannable buildSpan(String target, int type) {

        Spannable spannable = null;
        switch (type) {

            case 23:
                StringBuilder descriptionBuilder = new StringBuilder();
                descriptionBuilder.append("\u75c5\u4f8b\u63cf\u8ff0\uff1a").append(target);
                spannable = new SpannableString(descriptionBuilder.toString());

                // The range 0 to 5 covers exactly the five-character label, so only the label is
                // bold and the target text stays plain.
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 5
                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 33:
                StringBuilder referencesBuilder = new StringBuilder();
                referencesBuilder.append("\u63a8\u8350\u836f\u54c1\uff1a").append(target);
                spannable = new SpannableString(referencesBuilder.toString());

                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 5
                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Reference labels are also tinted with text_color_47 over the same five
                // characters.
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_47)), 0, 5
                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                break;
        }
        return spannable;
    }

    private void addMedicine(LinearLayout layout, final ConsultHistory item) {
        RelativeLayout medicineLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.medication_record_medicine_item, null);

        ImageView image = (ImageView) medicineLayout.findViewById(R.id.iv_record_medicine);
        TextView nameView = (TextView) medicineLayout.findViewById(R.id.tv_record_medicine_name);
        TextView specificationsView = (TextView) medicineLayout.findViewById(R.id.tv_record_specifications);
        TextView manualView = (TextView) medicineLayout.findViewById(R.id.tv_record_manual);
        TextView medicineLine = (TextView) medicineLayout.findViewById(R.id.tv_medicine_line);

        // The manual link carries the record's order item, and an entry without one ignores the
        // tap.
        manualView.setOnClickListener(new DispensatoryClickListener(this, item));

        if (isLastItem) {
            medicineLine.setVisibility(View.GONE);
            isLastItem = false;
        }

        String url = item.getThumbImageUrl();
        // A record without a thumbnail leaves the URL null, and the loader shows no image.
        if (url != null && !url.contains("http")) {
            url = ApiEndpoints.baseUrl + url;
        }
        ImageLoader.getInstance().displayImage(url, image, imageOptions);
        nameView.setText(item.getMedicineName());
        specificationsView.setText(item.getSpecification());

        // A long press anywhere on a medicine entry opens the delete confirmation; consult entries
        // get no such listener.
        medicineLayout.setOnLongClickListener(new DeleteLongClickListener(this, item));

        layout.addView(medicineLayout);
    }
}
