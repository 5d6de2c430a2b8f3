/*
 * Persists a single AppSecrets object as Gson JSON in an app-private file, written and read
 * through DataFileDb with its encrypted flag set, so both directions pass through the same fusci
 * encrypt and decrypt pair.
 */
package com.solravex.coo.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solravex.coo.model.AppSecrets;

public class AppSecretsRepository {
	
	private static final String SECRETS_FILE = "pr_info.json.enc";
    private DataFileDb db;
    
    public AppSecretsRepository(Context context){
    	super();
    	db = new DataFileDb(context);
    }
    
    public boolean hasSecrets(){
    	return db.dataFileExists(SECRETS_FILE);
    }
    
	public void saveSecrets(AppSecrets appSecrets){
    	Gson gson = new Gson();
		String json = gson.toJson(appSecrets);
		db.writeDataFile(SECRETS_FILE, json, true);
	}
	
	public void deleteSecretsFile(){
		db.deleteFile(SECRETS_FILE);
	}
	
	/**
	 * If the file is missing, readDataFile returns an empty string, which Gson turns into null
	 * rather than throwing.
	 */
	public AppSecrets loadSecrets() throws FileLoadFailedException{
		AppSecrets appSecrets = null;
		String json = db.readDataFile(SECRETS_FILE, true);
		Gson gson = new Gson();
		appSecrets = gson.fromJson(json, AppSecrets.class);
		return appSecrets;
		
	}
}
