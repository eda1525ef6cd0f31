/*
 * Caches the question and answer text views of one question list row.
 */
package com.qihoo.fastergallery.activity;

import android.widget.TextView;

public class QuestionViewHolder {
	TextView questionText;
	TextView answerText;
	final QuestionsAdapter adapter;
	public QuestionViewHolder(QuestionsAdapter act){
		this.adapter = act;
	}
	
}
