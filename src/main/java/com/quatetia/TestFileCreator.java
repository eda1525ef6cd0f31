/*
 * Creates large test files under testDir on external storage on a background thread, and can
 * delete them again. Both constructors end in execute() plus a progress dialog. The Context
 * constructor first shows a multi-choice dialog whose SizeChoiceListener and ConfirmCreateListener
 * fill selectedSizes; the other constructor takes the sizes directly. doInBackground walks
 * selectedSizes, names each file with buildFile, and has writeFile fill it chunk by chunk with
 * buildContent output, publishing ProgressInfo that onProgressUpdate shows in the dialog.
 * onPostExecute dismisses that dialog.
 */
package com.quatetia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * 创建测试文件
 *
 */
public class TestFileCreator extends AsyncTask<Void, ProgressInfo, Void>{
	/**
	 * Bytes per chunk (512 KiB), so two chunks make 1 MiB; all sizes below are counted in chunks.
	 */
	static Integer chunkSize = 524288;
	public  static File testDir = new File(Environment.getExternalStorageDirectory(),"000-yunpan-test-file"); 
	private static final String[] sizeLabels = { "100个1M", "10个2M", "10个5M", "10个10M",
		"5个20M", "2个50M", "1个100M", "1个2G"};
	/**
	 * Each entry is {chunks per file, file count}, matching sizeLabels by index; for example, {4,
	 * 10} is ten files of 4 × 512 KiB = 2 MiB.
	 */
	static final Integer[][] sizeSpecs = {Util.arrayOf(2,100),Util.arrayOf(4, 10),Util.arrayOf(10,10),
		Util.arrayOf(20,10),Util.arrayOf(40,5),Util.arrayOf(100,2),Util.arrayOf(200,1),Util.arrayOf(4000,1)};
	ArrayList<Pair<Integer,Integer>> selectedSizes;
	
	private Dialog progressDialog;
	private TextView progressText;
	private ProgressBar progressBar;

	public TestFileCreator(Context context){
		this.showCreateDialog(context);
	}
	public TestFileCreator(ArrayList<Pair<Integer,Integer>> sizes,Context context){
		selectedSizes = sizes;
		execute();
		showProgressDialog(context);
	}
	/**
	 * 删除测试文件
	 */
	public final static int deleteTestFiles(){
		// Returns how many entries listFiles found, whether or not each delete succeeds, and 0
		// when testDir is missing or cannot be listed.
		int c = 0;
		File[] files = testDir.listFiles();
		if(files != null){
			for(File f : files){
				f.delete();
			}
			c = files.length;
		}
		
		return c;
	}
	private void showCreateDialog(final Context context) {
		
		selectedSizes = null;
		final HashSet<Integer[]> selected = new HashSet<Integer[]>();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("创建文件");
		builder.setMultiChoiceItems(TestFileCreator.sizeLabels, null,
		               new SizeChoiceListener(this,selected));
		builder.setPositiveButton("创建所选文件", new ConfirmCreateListener(this,selected,context));
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}
	/**
	 * Must run on the UI thread with a Context able to host dialogs; it sets the fields
	 * updateProgress reads, and neither a touch outside nor back closes the dialog.
	 */
	final void showProgressDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.progress_area, null);
		progressText = (TextView)view.findViewById(R.id.txt);
		progressBar = (ProgressBar)view.findViewById(R.id.progress);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Creating file ...");
		builder.setView(view)
			.setCancelable(false);

		this.progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	protected void updateProgress(ProgressInfo ... progress) {
		// Skips updates that arrive before showProgressDialog has built the dialog, since it is
		// shown only after execute().
		if (null != progressDialog) {
			ProgressInfo pi = progress[0];
			progressText.setText(pi.text);
			progressBar.setMax(100);
			// Float math avoids integer truncation: current 52428800 of total 104857600 gives 50.
			int percent = (int) ( (float)pi.current /  (float)pi.total * 100);
			progressBar.setProgress(percent);
		}
	}	
	@Override
	protected void onProgressUpdate(ProgressInfo... values) {
		this.updateProgress(values);
	}

	
	
	protected void dismissProgress(Void result) {
		progressDialog.dismiss();		
	}

	@Override
	protected void onPostExecute(Void result) {
		dismissProgress(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return createFiles(params);
	}
	
	protected Void createFiles(Void ... params) {
		long created = 0;		
		Date now = new Date();
		long pi_total = 0;
		// This first pass sums the total bytes; for {2,100} that is 2 × 524288 = 1048576 per file,
		// × 100 = 104857600.
		for(Pair<Integer,Integer> x : selectedSizes){
			int size = x.first * TestFileCreator.chunkSize;
			int count = x.second * size;
			pi_total += count;
		}
		ProgressInfo pi = new ProgressInfo(pi_total, 0, "Starting");
		this.publishProgress(pi);
		// mkdir makes only testDir itself, so the storage root above it must already exist.
		if(!testDir.isDirectory()){
			testDir.mkdir();
		}
		for(Pair<Integer,Integer> x : selectedSizes){
			int chunks = x.first;
			int count = x.second;
			for(int i = 0;i < count;i++){
				File f = this.buildFile(testDir,chunks,i,now);
				try {
					// An IOException is printed and the loop moves on to the next file, still
					// counting that file's bytes as created.
					this.writeFile(f,chunks,pi);
				} catch (IOException e) {
					e.printStackTrace();
				}
				created += TestFileCreator.chunkSize * chunks;
				// writeFile also adds chunkSize to pi.current per chunk; this line resets current
				// to the total of the finished files.
				pi.current = created; 
				this.publishProgress(pi);
			}
		}
		return null;
	}
	
	private File buildFile(File afterCheckDir,int chunkCount,int nr,Date now){
		// 两个块为 1M
		String mbFormatted = (chunkCount / 2)+"M";
		String timeFormatted = Util.FILE_NAME_TIME_FORMAT.format(now);
		String fileName = mbFormatted + "_" + nr + "__" + timeFormatted;
		return new File(afterCheckDir, fileName);		
	}
	public void writeFile(File f, int chunkCount, ProgressInfo progress) throws IOException {
		int written = 0;
		if(f.exists()){
			f.delete();
		}
		FileOutputStream fos = new FileOutputStream(f);
		FileChannel fc2 = fos.getChannel();
		// The int product is widened to long; the largest spec, 4000 × 524288 = 2097152000, still
		// fits in an int.
		long remain = chunkSize * chunkCount;
		long target = 0;
		
		progress.text = f.getName();
		final ByteBuffer oneByteBuff = ByteBuffer.allocate(1);
		// 先写最后一个字节，预留整个文件的大小
		fc2.write(oneByteBuff, remain -1);
		while(written < chunkCount){
					
			try {
				ByteBuffer buff = ByteBuffer.wrap(this.buildContent(chunkSize, null));
				
				// Each chunk goes at an explicit offset (0, 524288, 1048576…), because the earlier
				// positional write leaves the channel position unchanged.
				fc2.position(target);
				target += chunkSize;
				fc2.write(buff);
				progress.current += chunkSize;
				this.publishProgress(progress);
				written++;
			} catch (Throwable e) {
				Util.closeOutputStream(fos);
				Util.closeChannel(fc2);
				throw e;
			}
		}
		Util.closeOutputStream(fos);
		Util.closeChannel(fc2);
	}
	/**
	 * Shared by all instances: lineCounter numbers each chunk starting from the load time in
	 * millis, and charIndex picks the chunk's fill letter.
	 */
	public static long lineCounter = System.currentTimeMillis();
	public static int charIndex = 0;
	public byte[] buildContent(int bytes,String header) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
		if(header != null){
			baos.write(header.getBytes());
			baos.write('\n');
		}
		String formatNow = Util.FILE_NAME_TIME_FORMAT.format(new Date()) + '\n';
		baos.write(formatNow.getBytes());
		baos.write(Long.toString(lineCounter++).getBytes());
		baos.write('\n');
		// Cycles through 21 letters, 'a' to 'u', one per chunk.
		char fillChar = (char)('a' + charIndex ++ % 21);
		
		// Fills up to bytes − 1 so the final newline makes the array exactly bytes long (for
		// example, 524288), as long as the header lines are shorter than that.
		for(int i= baos.size() + 1;i < bytes;i++){
			baos.write(fillChar);
		}
		baos.write('\n');
		baos.flush();
		baos.close();
		return baos.toByteArray();
	}

}
