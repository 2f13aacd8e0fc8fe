/*
 * Extends ListView with a footer that drives paged loading. The footer shows a status text and an
 * animation for the current load state. When the list is scrolled to its bottom while more rows
 * are expected, the registered OnLoadListener is asked for the next page. The owner reports the
 * total row count with setAllCount and ends each load with finishLoading or loadingFail; until
 * then the state stays LOADING, which blocks repeat requests.
 */
package com.dorbelia.tma.autoload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbelia.tma.wjfd.R;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams" }) 
public class PullableListView extends ListView implements Pullable {
	private TextView mStateTextView;//加载状态文本框
	private ImageView mLoadingView;//加载图标视图
	private OnLoadListener mOnLoadListener;//监听接口
	// Total number of rows expected, set through setAllCount; 0 means not yet known.
	private int itemsCount=0;//列表视图中的项目总数
	private int state = INIT;//初始状态
	private AnimationDrawable mLoadAnim;//加载动画
	public static final int SUCCEED = 0;//刷新、加载成功
	// MORE shares the value 0 with SUCCEED and INIT, so the starting state and a successful load
	// both land in the MORE branch of changeState.
	public static final int MORE = SUCCEED;//可加载更多
	public static final int FAIL = 1;//刷新、加载失败
	public static final int FINISHED =2;//全部加载完毕
	public static final int INIT = 0;//初始状态
	public static final int LOADING = 1;//正在加载
	// Cleared while a finger is down, so no load fires in the middle of a drag.
	private boolean canLoad = true; //是否允许加载

	
	public interface OnLoadListener{
		/**刷新、加载事件监听器
		 * @param view 需要刷新或加载的View
		 */
		public abstract void onLoad(PullableListView view);
	}
	
	// Stores the expected total and resets the footer to MORE, so a new total reopens loading
	// after FINISHED.
	public void setAllCount(int count){
		itemsCount=count;
		changeState(MORE);
	}
	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}
	
	/**构造函数
	 * @param context
	 * @param attrs 属性集
	 */
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**构造函数
	 * @param context
	 */
	public PullableListView(Context context) {
		super(context);
		init(context);
	}
	/**构造函数
	 * @param context
	 * @param attrs 属性集
	 * @param defStyle 样式资源ID
	 */
	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**初始化加载视图(内部使用) */
	private void init(Context context) {
		// The footer is added with isSelectable false, so it cannot be selected as a row, yet
		// ListView.getCount still counts it; the count checks below subtract 1 for it.
		View foot = LayoutInflater.from(context).inflate(R.layout.load_more, null);
		mLoadingView=(ImageView) foot.findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		mStateTextView = (TextView) foot.findViewById(R.id.loadstate_tv);
		addFooterView(foot, null, false);
	}
	    
	@SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor" }) @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			canLoad=false;
			break;
		case MotionEvent.ACTION_CANCEL:
			canLoad=true;
			break;
		// On release loading is allowed again and checked at once; the following default case only
		// breaks.
		case MotionEvent.ACTION_UP:
			canLoad=true;
			checkLoad();
		default:
			break;
		}
		return super.onTouchEvent(event);
    }
	
	// Scroll changes after release, such as the end of a fling, can also start a load when
	// canPullUp holds.
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(canPullUp()){
			checkLoad();
		}
	}

	// getCount is data rows plus the footer. With itemsCount 20 and 20 rows loaded, getCount is
	// 21, so 20 < 21 gives FINISHED. With 10 rows loaded, getCount is 11; at the bottom, 20 >= 10
	// switches to LOADING and calls onLoad.
	@SuppressLint("ResourceAsColor") private void checkLoad(){
		Log.i("count", String.valueOf(itemsCount));
		Log.i("count", String.valueOf(getCount()));
		if(itemsCount!=0 && getCount()!=0 && itemsCount<getCount()){
			changeState(FINISHED);
		}else{
			if (reachBottom()) {
				if (mOnLoadListener != null && state != LOADING && canLoad) {
					if (itemsCount>=(getCount()-1)) {
						changeState(LOADING);
						mOnLoadListener.onLoad(this);
					}else{
						changeState(FINISHED);
					}
				}
			}
		}
	}
	@SuppressLint("HandlerLeak") private void changeState(int state){
		this.state = state;
		switch (state) {
		case MORE:
			mLoadAnim.stop();
			mLoadingView.setVisibility(GONE);
			mStateTextView.setText(R.string.more);
			break;
		case LOADING:
			mLoadingView.setVisibility(GONE);
			mLoadAnim.start();
			mStateTextView.setText(R.string.loading);
			break;
		case FINISHED:
			mLoadAnim.stop();
			mLoadingView.setVisibility(GONE);
			mStateTextView.setText(R.string.finish);
			break;
		default:
			break;
		}
	}
	
	public void finishLoading(int result) {
		if(result==SUCCEED){
			changeState(MORE);
		}
		if(result==FINISHED){
			changeState(FINISHED);
		}
	}
	// Shows the failure text, then after 1000 ms resets to MORE so the next bottom reach can
	// retry. The no-argument Handler binds to the calling thread's Looper, so this must run on a
	// thread that has one.
	@SuppressLint("HandlerLeak") public void loadingFail() {
		mLoadAnim.stop();
		mLoadingView.setVisibility(INVISIBLE);
		mStateTextView.setText(R.string.fail);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				changeState(MORE);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}
	@Override
	public boolean canPullDown() {
		if(getCount() == 0){
			return true;//没有item的时候也可以下拉刷新
		}else if(getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0){
			return true;//滑到ListView的顶部了
		}else{
			return false;
		}
	}
	@Override
	public boolean canPullUp() {
		if(itemsCount>=getCount()-1){
			return true;//滑到底部了
		}else{
			return false;
		}		
	}
	// True whenever the footer at index getCount()-1 is the last visible row; the inner child test
	// only logs.
	public boolean reachBottom(){
		boolean reach=false;
		if(getCount()>0 && getLastVisiblePosition()==getCount()-1){
			if(getChildAt(getLastVisiblePosition() - getFirstVisiblePosition())!=null &&
					getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop() < getMeasuredHeight()){
				Log.i("canlaoding", "bottom");
			}
			reach=true;
		}
		return reach;
	}
}
