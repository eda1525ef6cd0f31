/*
 * Shows question-and-answer pairs in a list. Each item is a string map whose "type" value is the
 * question and whose "type_info" value is the answer. Rows are recycled through a
 * QuestionViewHolder stored as the row's tag.
 */
package com.qihoo.fastergallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.fastergallery.R;

import java.util.ArrayList;
import java.util.HashMap;

class QuestionsAdapter extends BaseAdapter{
	final QuestionsActivity activity;
	ArrayList<HashMap<String,String>> questions = new ArrayList<HashMap<String,String>>();
	public QuestionsAdapter(QuestionsActivity act ,ArrayList questions){
		this.activity = act;
		// The raw list is assigned unchecked and replaces the initial empty list. Its elements
		// must be HashMap<String,String> or getView throws ClassCastException, and a null list
		// makes getCount throw.
		this.questions = questions;
	}
	@Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with a null parent ignores the layout root's own layout parameters.
            convertView = inflater.inflate(R.layout.questions_list_item, null);
            holder = new QuestionViewHolder(this);
            holder.questionText = (TextView) convertView.findViewById(R.id.textQuestion);
            holder.answerText = (TextView) convertView.findViewById(R.id.textAnswer);
            convertView.setTag(holder);
        } else
            holder = (QuestionViewHolder) convertView.getTag();        
        
        HashMap<String,String> qInfo = questions.get(position);
        holder.questionText.setText(qInfo.get("type"));
        holder.answerText.setText(qInfo.get("type_info"));
        return convertView;
    }
}
