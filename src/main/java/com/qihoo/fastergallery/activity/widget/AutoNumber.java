/*
 * Shows a number with two decimals in a TextView. The number is either set at once or stepped
 * toward a target by runnables posted to a Handler. The runnables read and write this view's
 * package-private fields and repost pendingTask until they are done. animateTo converts bytes to
 * megabytes, showFinalValue jumps to finalValue, and countUp or countUpFrom count toward a parsed
 * target from zero or from a given start.
 */
package com.qihoo.fastergallery.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

public class AutoNumber extends TextView 
{
	//内部线程句柄
	Handler handler = null;
	//当前显示的数字
	double currentValue = 0;
	//变为的目标数字 
	double targetValue  = 0;
	
	//remove时使用
	Runnable pendingTask = null;
	
	double startValue = 0;
	double displayedValue = 0;
	double finalValue    = 0;
	//增量
	double step  = 0;
	//变化的起始时间
	long startTime = 0; 
	long reserved = 0;
	//分步数
	long stepCount = 0;
	
	//是否在变化中
	boolean running = false;
	
	public AutoNumber(Context context, Handler handler) {
		super(context);
	}

	public AutoNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CharSequence getText() {
		return super.getText();
	}
	
	//不需要变化直接显示finalValue
	public void showFinalValue(Handler newHandler) {
		
		// Setting running to false makes any queued SmoothStepRunnable do nothing, and resetting
		// startTime to 0 sends the next animateTo down its immediate path.
		handler = newHandler;
		
		//停止变化
		running  = false;
		
		displayedValue =  finalValue;

		startTime = 0;
		stepCount = -1;
		
		handler.post(new TotalTextRunnable(this));
	}
	
	public void animateTo(long sizeBytes, Handler newHandler) {
		long time = new Date().getTime();

		double sizeMB = 0;
		
		//当前显示值还是初始值
		if(0 == startTime) {
			
			//创建BigDecimal对象
	    	BigDecimal   bd   =   new   BigDecimal(String.valueOf(sizeBytes));  
	    	//对商四舍五入(小数点后面保留2位有效数字)
	    	sizeMB = bd.divide(new BigDecimal(String.valueOf(1024 * 1024)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
	    	// On the first call, or the first after showFinalValue, the value is rounded half up
	    	// to two decimals and shown at once; for example, 1,572,864 bytes gives 1.50.
	    	displayedValue = finalValue = sizeMB;

	    	startTime = time;
	    	
			//停止变化
			stepCount = -1;
	    	
			newHandler.post(new FinalTextRunnable(this));
			
		}else {
			startTime      = time;
			stepCount      = 10;
			
			handler = newHandler;

	    	// The bytes become whole kilobytes first and then megabytes without rounding, so
	    	// 1,573,000 bytes gives 1536 KB and then 1.5; the step is a tenth of the gap, so 1.50
	    	// to 2.50 moves 0.10 every 40 ms.
	    	sizeMB = sizeBytes / 1024 / 1024.0;
	    	
	    	finalValue = sizeMB;
	    	step  = (finalValue - displayedValue) / stepCount;
	    	
	    	running = true;
	    	
	    	pendingTask = new SmoothStepRunnable(this);
			handler.postDelayed(pendingTask, 40);
		}
	}
	
    public void countUp(CharSequence value, BufferType type, Handler newHandler) {
	    
    	handler = newHandler;
    	
    	currentValue = 0;
        targetValue = Double.valueOf(value.toString());
        // An integer format with two minimum fraction digits prints exactly two decimals with
        // grouping, so 1234.5 shows as 1,234.50 in a US locale; a non-numeric value makes
        // Double.valueOf throw.
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumFractionDigits(2);

        pendingTask = new IntegerCountRunnable(this, nf);
        handler.postDelayed(pendingTask, 40);
    }
    
    public void countUpFrom(CharSequence toValue, CharSequence fromValue, BufferType type, Handler newHandler) {
	    
    	handler = newHandler;
    	currentValue = Double.valueOf(fromValue.toString());
        targetValue = Double.valueOf(toValue.toString());
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumFractionDigits(2);

        pendingTask = new SlowCountRunnable(this, nf);
        handler.postDelayed(pendingTask, 50);
    }
}
