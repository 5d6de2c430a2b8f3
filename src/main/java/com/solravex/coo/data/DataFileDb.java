/*
 * Reads, writes, checks and deletes small text files in the app's private files directory,
 * optionally passing content through fusci's encrypt and decrypt. Reads throw
 * FileLoadFailedException on failure but treat a missing file as empty, while writes only log
 * errors, so callers cannot tell whether a write succeeded.
 */
package com.solravex.coo.data;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class DataFileDb {

	private static final String TAG = DataFileDb.class.getSimpleName();
	private Context context;
	private Obfuscator fusci = new Obfuscator();
	
    public DataFileDb(Context context) {
    	super();
    	this.context = context;
    }
    public boolean dataFileExists(String dataFileName){
    	// Same directory that openFileInput and openFileOutput use, so this checks exactly the
    	// files read and written below.
    	String filePath = context.getFilesDir().getAbsolutePath() + "/" + dataFileName;
    	return new File(filePath).exists();
    }
    
    public String readDataFile(String dataFileName) throws FileLoadFailedException{
    	return this.readDataFile(dataFileName, false);
    }
    public String readDataFile(String dataFileName, boolean encrypted) throws FileLoadFailedException{
    	StringBuilder sb = new StringBuilder();
    	String text = "";
    	BufferedReader reader = null;;
    	try {
			reader = new BufferedReader(
			        new InputStreamReader(context.openFileInput(dataFileName))); 
			    
			// Lines are joined with no separator, so "a\nb" on disk comes back as "ab", and
			// decrypt sees this joined text.
			String line = reader.readLine();
			while (line != null) {
			  sb.append(line);
			  line = reader.readLine();
			}
			if(encrypted){
				text = fusci.decrypt(sb.toString());
			} else {
				text = sb.toString();
			}
		} catch (FileNotFoundException e) {
			//ok if the file doesn't exist.
		} catch (Exception e) {
			throw new FileLoadFailedException("unable to load file.", e);
		} finally {
			try{
				// reader is still null if opening failed; the resulting exception is swallowed
				// along with any close error.
				reader.close();
			} catch (Exception e){
				
			}
		}
    	return text;
	}
    
    public void writeDataFile(String dataFilename, String data){
    	this.writeDataFile(dataFilename, data, false);
    }
	public void writeDataFile(String dataFilename, String data, boolean encrypted){
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
			fos = context.openFileOutput(dataFilename, Context.MODE_PRIVATE);
			if(encrypted){
				data = this.fusci.encrypt(data);
			}
			// getBytes uses the platform default charset, the same one InputStreamReader assumes
			// when the file is read back.
			fos.write(data.getBytes());
		} catch (FileNotFoundException e) {
			Log.e(TAG, "can't create file.", e);
		} catch (Exception e) {
			Log.e(TAG, "unable to write filet.", e);
		} finally{
			try{
				fos.flush();
				fos.close();
			} catch (Exception e){
				
			}
		}
	}
	
	/**
	 * Returns false when the file did not exist or could not be deleted.
	 */
	public boolean deleteFile(String claimFileName) {
		return context.deleteFile(claimFileName);
	}
	
	
}
