/*
 * Runs one timed quiz for a grade. onCreate loads the question set when GameConfig.level matches
 * the grade extra, and nextQuestion advances currentIndex, stores the question in
 * GameConfig.session, loads its options for type 0 questions and restarts the countdown.
 * showAnswer, given the chosen slot or -1 for a timeout, records misses in GameConfig.resultList
 * and detailList, animates the answer area and posts MessageSenderRunnable 500 ms later;
 * showResultDialog closes the round. The countdown is timerTask on timerHandler, which is removed
 * on pause, back and finish and reposted in onResume.
 */
package com.velmeto.UIGame;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.dalveria.bxmm.R;

import cn.com.dalveria.db.SqliteDataAccess;
import cn.com.dalveria.model.ExamGrade;
import cn.com.dalveria.model.ExamOption;
import cn.com.dalveria.model.ExamResult;

public class GameActivity extends VolumeKeyActivity {
	TextView titleView;//标题的view
	TextView scoreView;//得分的view
	TextView examIdView;//题号的view
	TextView gradeView;//年级的view
	TextView answer1View;//答案一的textview
	TextView answer2View;//答案二的textview
	TextView answer3View;//答案三的textview
	TextView answer4View;//答案四的textview
	
	ProgressBar progressBar;
	
	ImageView trueImage;
	ImageView falseImage;
	
	ExamGrade[] questions;//本次测试的题目
	ExamOption[] options;//当前题目的选项
	
	ExamResult currentRecord;//当前测试结果
	
	private SqliteDataAccess helper = null;
	
	AlertDialog.Builder dialogBuilder;
	
	int currentIndex=-1;//当前是第几题
	int grade = 0;//年级大小
	boolean answeredWrong = false;//是否答错了
	
	/**
	 * Countdown budget of timeLimit times 100, for example 10 gives 1000, the same scale as the
	 * progress bar max set in onCreate; nextQuestion refills it for each question.
	 */
	int timeLeft = GameConfig.timeLimit * 100;
	
	/**
	 * 倒计时任务
	 */
	Runnable timerTask = new CountdownRunnable(this);
	
	Handler timerHandler = new GameHandler(this);
	
	/**
	 * 答案按钮的点击事件
	 */
	View.OnClickListener answerClickListener = new AnswerClickListener(this);
	
	/**
	 * 题目是否全部答对
	 */
	int allCorrect = 0;
	
	long elapsed = 0;
	
	/**
	 * 更新题目和选项
	 */
	final void updateView(){
		// The score is shown even before the first question; while currentIndex is still -1 the
		// method stops here, which is why onCreate can call it before nextQuestion.
		scoreView.setText("分数："+currentRecord.score);
		if (currentIndex<0) {
			return;
		}
		titleView.setText(""+questions[currentIndex].content);
		// Type 0 questions fill four option texts and tag each view with its ExamOption; any other
		// type clears the texts and tags, leaving only the true and false images to answer with.
		if(GameConfig.session.type==0){
			answer1View.setText(""+options[0].content);
			answer2View.setText(""+options[1].content);
			answer3View.setText(""+options[2].content);
			answer4View.setText(""+options[3].content);
			answer1View.setTag(options[0]);
			answer2View.setTag(options[1]);
			answer3View.setTag(options[2]);
			answer4View.setTag(options[3]);
		}else {
			answer1View.setText("");
			answer2View.setText("");
			answer3View.setText("");
			answer4View.setText("");
			answer1View.setTag(null);
			answer2View.setTag(null);
			answer3View.setTag(null);
			answer4View.setTag(null);
		}
		// Shows a 1-based position, for example index 4 of 20 as 5/20.
		examIdView.setText(""+(currentIndex+1)+"/"+GameConfig.getTotalCount());
	}
	
	/**
	 * 答题结束，显示结果弹窗
	 */
	final void showResultDialog(){
		final String message;
		// resultList gets one entry for each wrong or timed-out question, so its size is the error
		// count; an empty list sets allCorrect to 1.
		if (GameConfig.resultList.size()>0) {
			message = "您本次测试共错了"+GameConfig.resultList.size()+"道题哦！我们去看看吧！";
		}else {
			message = "哇哦！您全部答对了！真棒！";
			GameActivity.this.allCorrect = 1;
		}
		// The builder is a shared field, so any earlier negative button is cleared before the
		// builder is used again.
		dialogBuilder.setNegativeButton(null, null);
		dialogBuilder.setTitle(message);
		dialogBuilder.setPositiveButton("确定",new ResultDialogListener(this));
		dialogBuilder.setOnKeyListener(new DialogKeyListener(this));
		AlertDialog dialog = dialogBuilder.create();
		// Touching outside cannot dismiss the result dialog; it is left to its positive button and
		// its key listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 更新界面，显示选择结果
	 * @param selected 选择的答案，-1表示超时
	 * @param correct 是否答对
	 */
	final void showAnswer(int selected,boolean correct){
		// selected is 1 to 4 for the option slots of a type 0 question, while for other types 0
		// means the false image and any other value the true image.
		if (correct) {
			//正确与否，更改界面效果
			if(GameConfig.session.type==0){
				switch (selected) {
				case 1:
					ImageView iv1 = (ImageView) findViewById(R.id.IV1);
					iv1.setImageResource(R.drawable.a_t);
					break;
				case 2:
					ImageView iv2 = (ImageView) findViewById(R.id.IV2);
					iv2.setImageResource(R.drawable.b_t);
					break;
				case 3:
					ImageView iv3 = (ImageView) findViewById(R.id.IV3);
					iv3.setImageResource(R.drawable.c_t);
					break;
				case 4:
					ImageView iv4 = (ImageView) findViewById(R.id.IV4);
					iv4.setImageResource(R.drawable.d_t);
					break;
				}
			}else {
				if (selected==0) {
					falseImage.setImageResource(R.drawable.false_btn_sel_1);
				}else{
					trueImage.setImageResource(R.drawable.true_btn_sel_1);
				}
			}
		}else {
			// Both lists grow in step, so the same index pairs a missed question with its options;
			// for a true/false question the options entry is null.
			GameConfig.resultList.add(questions[currentIndex]);
			GameConfig.detailList.add(options);
			
			if(selected==-1){
				Toast t = Toast.makeText(getApplicationContext(),"时间到",Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER,0,0);
				t.show();
				// A timeout on the last question ends the round at once and skips the animation
				// and the delayed advance below.
				if (currentIndex>=GameConfig.getTotalCount()-1) {
					showResultDialog();
					return;
				}
			}else if(GameConfig.session.type==0){
				switch (selected) {
				case 1:
					ImageView iv1 = (ImageView) findViewById(R.id.IV1);
					iv1.setImageResource(R.drawable.a_f);
					break;
				case 2:
					ImageView iv2 = (ImageView) findViewById(R.id.IV2);
					iv2.setImageResource(R.drawable.b_f);
					break;
				case 3:
					ImageView iv3 = (ImageView) findViewById(R.id.IV3);
					iv3.setImageResource(R.drawable.c_f);
					break;
				case 4:
					ImageView iv4 = (ImageView) findViewById(R.id.IV4);
					iv4.setImageResource(R.drawable.d_f);
					break;
				}
			}else {
				if (selected==0) {
					falseImage.setImageResource(R.drawable.false_btn_sel_0);
				}else{
					trueImage.setImageResource(R.drawable.true_btn_sel_0);
				}
			}
		}
		//设置动画
		findViewById(R.id.FLanswer1).startAnimation(AnimationUtils.loadAnimation(this, R.anim.answer_btn_1));
		findViewById(R.id.FLanswer2).startAnimation(AnimationUtils.loadAnimation(this, R.anim.answer_btn_1));
		findViewById(R.id.FLanswer3).startAnimation(AnimationUtils.loadAnimation(this, R.anim.answer_btn_1));
		findViewById(R.id.FLanswer4).startAnimation(AnimationUtils.loadAnimation(this, R.anim.answer_btn_1));
		// The title and all four answer frames run the same animation, and the advance to the next
		// step is posted 500 ms later.
		findViewById(R.id.RLtitle).startAnimation(AnimationUtils.loadAnimation(this, R.anim.answer_btn_1));
		//下一题
		timerHandler.postDelayed(new MessageSenderRunnable(this), 500L);
	}
	
	/**
	 * 加载下一题
	 */
	final void nextQuestion(){
		((ImageView)findViewById(R.id.IV1)).setImageResource(R.drawable.a);
		((ImageView)findViewById(R.id.IV2)).setImageResource(R.drawable.b);
		((ImageView)findViewById(R.id.IV3)).setImageResource(R.drawable.c);
		((ImageView)findViewById(R.id.IV4)).setImageResource(R.drawable.d);
		falseImage.setImageResource(R.drawable.false_btn);
		trueImage.setImageResource(R.drawable.true_btn);
		// When currentIndex is the last fixed question, the four-option row is hidden and the
		// true/false panel is shown for the questions that follow; with getFixedCount 10, moving
		// from index 9 to index 10 makes the switch.
		if (currentIndex==GameConfig.getFixedCount()-1) {
			((LinearLayout)findViewById(R.id.LLanswers)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.RLft)).setVisibility(View.VISIBLE);
		}
		this.timeLeft = GameConfig.timeLimit * 100;
		// post only queues the tick, so it runs after this method has moved currentIndex and
		// session below.
		this.timerHandler.post(this.timerTask);
		// Pre-increment: -1 becomes 0 on the first call, so the call from onCreate loads the first
		// question, and session is set before updateView reads its type.
		GameConfig.session = questions[++currentIndex];
		if(GameConfig.session.type==0)
			options = GameConfig.loadOptions(helper,questions[currentIndex].recordId);
		else options = null;
		updateView();
	}
	
	@Override
	public void finish() {
		// Removes the countdown before finishing, so no tick stays queued for this screen.
		timerHandler.removeCallbacks(timerTask);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game);
		GameConfig.context = GameActivity.this;
		// The helper stays open for the activity's lifetime because nextQuestion loads options
		// through it; onDestroy closes it.
		helper = new SqliteDataAccess();
		helper.open();
		this.dialogBuilder = new AlertDialog.Builder(this);
		
		titleView = (TextView)findViewById(R.id.TVtitle);
		scoreView = (TextView)findViewById(R.id.TVscore);
		examIdView = (TextView)findViewById(R.id.TVexaId);
		gradeView = (TextView)findViewById(R.id.TVgrade);
		answer1View=(TextView)findViewById(R.id.TVanswer1);
		answer2View=(TextView)findViewById(R.id.TVanswer2);
		answer3View=(TextView)findViewById(R.id.TVanswer3);
		answer4View=(TextView)findViewById(R.id.TVanswer4);
		titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		trueImage = (ImageView)findViewById(R.id.IVtrue);
		falseImage = (ImageView)findViewById(R.id.IVfalse);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// The bar starts full, on the same scale as timeLeft.
		progressBar.setMax(GameConfig.timeLimit*100);
		progressBar.setProgress(GameConfig.timeLimit*100);
		
		answer1View.setOnClickListener(answerClickListener);
		answer2View.setOnClickListener(answerClickListener);
		answer3View.setOnClickListener(answerClickListener);
		answer4View.setOnClickListener(answerClickListener);
		trueImage.setOnClickListener(answerClickListener);
		falseImage.setOnClickListener(answerClickListener);
		
		// Defaults to grade 1 when the launching intent carries no grade extra.
		grade = getIntent().getIntExtra("grade", 1);
		
		//开始测试，获取当前测试记录
		currentRecord = GameConfig.getCurrentResult();
		currentRecord.gradeId=grade;
		
		//所选年级与当前级别一致时加载题目
		if(GameConfig.level==grade){
			questions = GameConfig.loadQuestions(helper);
			// One countdown tick runs directly, before the first question is set up.
			timerTask.run();
			updateView();
			nextQuestion();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result = true;
		switch (keyCode) {
		// Back stops the countdown and opens the pause screen instead of leaving, and returning
		// true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			timerHandler.removeCallbacks(timerTask);
			startActivity(new Intent(GameActivity.this, PauseActivity.class));
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the countdown each time the screen returns, for example after PauseActivity
		// closes.
		timerHandler.post(timerTask);
	}
	
	public void pause(View v){
		timerHandler.removeCallbacks(timerTask);
		startActivity(new Intent(GameActivity.this, PauseActivity.class));
	}
	
	@Override
	protected void onDestroy() {
		// A null token clears every pending callback and message, including the delayed advance
		// and any queued tick.
		timerHandler.removeCallbacksAndMessages(null);
		helper.close();
		super.onDestroy();
	}
	
}
