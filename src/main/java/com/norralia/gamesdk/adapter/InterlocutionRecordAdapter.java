/*
 * Binds question-and-answer records to list rows that show the question, its time, the answer and
 * its time. getView inflates a row once and caches its four TextViews in a ViewHoder tag. On each
 * call it fills them from the record at that position, rendering question and answer as HTML and
 * the two times as plain text. setList swaps the backing list; the adapter must then be notified
 * through BaseAdapter before the list redraws.
 */
package com.norralia.gamesdk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.StringUtil;

import java.util.List;

public class InterlocutionRecordAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context mContext;
    /**
     * Must not be null: getCount, getItem and getView all use it without a check.
     */
    List<InterlocutionRecord> interlocutionRecords;

    public InterlocutionRecordAdapter(Context mContext, List<InterlocutionRecord> interlocutionRecords) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.interlocutionRecords = interlocutionRecords;
    }

    /**
     * Replaces only the list reference and calls no notifyDataSetChanged, so the caller has to do
     * that.
     */
    public void setList(List<InterlocutionRecord> interlocutionRecords) {
        this.interlocutionRecords = interlocutionRecords;
    }

    @Override
    public int getCount() {
        return interlocutionRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return interlocutionRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        View resultView = convertView;
        // A null convertView means a new row: inflate it, find the four TextViews once, and keep
        // them in the tag for reuse.
        if(resultView == null){
            resultView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext,"ppgame_sdk_item_interlocution_record"), null);
            hoder = new ViewHoder();

            hoder.question_text = (TextView) resultView.findViewById(RHelper.getIdResIDByName(mContext,"ppgame_sdk_question_text"));
            hoder.question_date_text = (TextView) resultView.findViewById(RHelper.getIdResIDByName(mContext,"ppgame_sdk_question_date_text"));
            hoder.answer_text = (TextView) resultView.findViewById(RHelper.getIdResIDByName(mContext,"ppgame_sdk_answer_text"));
            hoder.answer_date_text = (TextView) resultView.findViewById(RHelper.getIdResIDByName(mContext,"ppgame_sdk_answer_date_text"));
            resultView.setTag(hoder);
        }else{
            hoder = (ViewHoder) resultView.getTag();
        }

        // Binding happens only for a non-null record at this position.
        InterlocutionRecord iRecord = interlocutionRecords.get(position);

        if(iRecord != null){

            String question = iRecord.getQuestion();
            // Empty fields are cleared, so a recycled row keeps no text from an earlier record.
            if(!StringUtil.isEmpty(question)){
                // Html.fromHtml turns markup in the question into styled text; a string with no
                // tags is shown as it is.
                hoder.question_text.setText(Html.fromHtml(question));
            }else{
                hoder.question_text.setText("");
            }

            // Times are shown exactly as stored, with no parsing or date formatting.
            String qtime = iRecord.getqTime();
            if(!StringUtil.isEmpty(qtime)){
                hoder.question_date_text.setText(qtime);
            }else{
                hoder.question_date_text.setText("");
            }

            String answer = iRecord.getAnswer();
            if(!StringUtil.isEmpty(answer)){
                // The answer is rendered as HTML, in the same way as the question.
                hoder.answer_text.setText(Html.fromHtml(answer));
            }else{
                hoder.answer_text.setText("");
            }

            String atime = iRecord.getaTime();
            if(!StringUtil.isEmpty(atime)){
                hoder.answer_date_text.setText(atime);
            }else{
                hoder.answer_date_text.setText("");
            }

        }

        return resultView;
    }

    class ViewHoder{
        TextView question_text;
        TextView question_date_text;
        TextView answer_text;
        TextView answer_date_text;
    }


}
