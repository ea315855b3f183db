/*
 * Combines a text field with a microphone image: tapping the image opens a speech recognizer
 * dialog, and the recognized text is written into the field when recognition ends.
 * addEditTextListener adds place-name suggestions fetched on each text change. The layout is
 * inflated by loadView, which only the two-argument constructor calls. loadView does not attach
 * the tips listener, so a caller passes the field to addEditTextListener to get suggestions.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * custom search edit text with voice input and input tips
 */
public class VoiceSearchEditText extends LinearLayout implements RecognizerDialogListener {
	private ImageView voiceSearchImage;
	public EditText textContent;
	/**
	 * Collects recognized text across onResults calls; onEnd writes it out and resets it to empty.
	 */
	private String builder = "";
	public Context context;

	/**
	 * Does not call loadView, so textContent and the image stay null until loadView is called.
	 */
	public VoiceSearchEditText(Context context) {
		super(context);
		this.context = context;
	}

	public VoiceSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadView();
	}

	/**
	 * @Title: load the view
	 */
	public void loadView() {
		// Attaches the inflated children to this layout, which is why findViewById on this view
		// finds them next.
		LayoutInflater.from(context).inflate(R.layout.voicesearchedittext, this, true);
		AutoCompleteTextView textContent = (AutoCompleteTextView) findViewById(R.id.voice_search_edit);
		this.voiceSearchImage = (ImageView) findViewById(R.id.voice_search_image);

		voiceSearchImage.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				initVoiceDialog();
			}
		});
		this.textContent = textContent;
	}

	/**
	 * @param textContent
	 * @Description request input tips whenever the text changes
	 */
	public void addEditTextListener(final AutoCompleteTextView textContent) {
		if (textContent != null)
		{
			textContent.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable s)
				{

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				// Every change starts a new tips request with the full current text, and the
				// answer arrives in onGetInputtips.
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					String newText = s.toString();
					Inputtips inputTips = new Inputtips(context, new Inputtips.InputtipsListener()
					{
						public void onGetInputtips(List<Tip> list, int rCode)
						{
							// Only code 0 replaces the suggestions; on any other code the previous
							// adapter stays.
							if (rCode == 0)
							{
								List<String> listString = new ArrayList<String>();
								for (int i = 0; i < list.size(); i++)
								{
									listString.add(list.get(i).getName());
								}
								ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
										context.getApplicationContext(),
										R.layout.item, listString);
								textContent.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();
							}
						}
					});
					// A failing request is only printed, so typing continues unaffected.
					try
					{
						inputTips.requestInputtips(newText, MicrolifeApplication.getInstance().getAreaCode());// 第一个参数表示搜索关键字，第二个参数表示所在城市的adcode
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * @Title: getTextContent()
	 */
	public EditText getTextContent() {
		return this.textContent;
	}

	/**
	 * Builds a new dialog on every tap and registers this view as its listener, so onResults and
	 * onEnd come back here.
	 */
	public void initVoiceDialog() {
		// 启动识别服务
		RecognizerDialog isrDialog = new RecognizerDialog(context,
				"appid=YOUR_APP_ID");
		// 设置听写引擎
		isrDialog.setEngine("sms", "ptt=0", null);
		// 设置采样率
		isrDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		isrDialog.setListener(this);
		isrDialog.show();
	}

	@Override
	public void onEnd(SpeechError error) {
		if (this.textContent != null && builder != null) {
			// Replaces the whole field with the recognized text rather than inserting it at the
			// cursor.
			this.textContent.setText(builder);
			this.textContent.setSelection(textContent.length());
			builder = "";
		}

	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Only the first result of each batch is appended; batches "hello" then " world" leave
		// "hello world".
		builder += results.get(0).text;
	}

}
