/*
 * Keeps the home menu as a list of MenuItem objects, merging a list saved in app storage with the
 * list shipped in the raw home_menu JSON resource. loadMenuItemsList reads both, reconciles them
 * by menu id and writes the result back, so it has to run before getMenuItems reflects saved
 * state. add changes only memory until writeMenuItemsList is called, while delete saves a snapshot
 * on a background thread.
 */
package com.solravex.coo.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.solravex.coo.R;
import com.solravex.coo.model.MenuItem;
import com.solravex.coo.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuRepository {
    private static final String MENU_LIST_FILE = "menuItems.json";
    private static final String TAG = MenuRepository.class.getSimpleName();
    private List<MenuItem> menuItems;
    private MenuSerializer serializer = new MenuSerializer();
    private Context context;
    private DataFileDb db;
    
    public MenuRepository(Context context){
    	super();
    	this.context = context;
    	this.db = new DataFileDb(this.context);
    	menuItems = new ArrayList<MenuItem>();
    }
    
	public void add(MenuItem currentMenu) {
		menuItems.add(currentMenu);
		
	}

	public List<MenuItem> getMenuItems() {
		return menuItems;
	}
	
	public void writeMenuItemsList(){
		db.writeDataFile(MENU_LIST_FILE, serializer.serializeList(menuItems));
	}

	public void loadMenuItemsList() throws FileLoadFailedException{
		// A missing saved file gives an empty string here; any other read failure propagates as
		// FileLoadFailedException before the resource is parsed.
		String data = db.readDataFile(MENU_LIST_FILE);
		try {
			final JSONArray fileItems = new JSONArray(convertStreamToString(context.getResources().openRawResource(R.raw.home_menu)));
			List<MenuItem> items = new ArrayList<MenuItem>();  
			for(Integer i = 0; i<fileItems.length(); i++ ){
			    JSONObject obj = fileItems.getJSONObject(i);
			    // Each resource entry needs id, title, subtitle, icon and navto keys, or the load
			    // stops with a logged JSONException and nothing is written.
			    items.add(new MenuItem(this.context, obj.getInt("id"), obj.getString("title"), obj.getString("subtitle"), obj.getString("icon"), obj.getString("navto")));
			}
			
			// With no saved list, as on first run, the resource items are used as they are.
			if(StringUtils.isBlank(data)){
				menuItems = items;
			} else{
				menuItems = serializer.deserializeList(data);
				/**
				 * For now we'll just make sure that the 
				 * number of items lines up.  It is possible that a
				 * menu item name or image could change.
				 */
				if(menuItems.size() < items.size()){
					// Resource items whose id is absent from the saved list are appended at the
					// end, so with resource ids 1,2,3 and saved ids 1,3 the result is 1,3,2.
					for(MenuItem item : items){
						if(!_findItem(item,menuItems)){
							menuItems.add(item);
						}
					}
				} else if(menuItems.size() > items.size()){
					Integer idx = 0;
					// Iterates a copy because items are removed from menuItems during the loop.
					for(MenuItem item : new ArrayList<MenuItem>(menuItems)){
						if(!_findItem(item,items)){
							menuItems.remove(item);
						}
						idx++;
					}
				}
				/**
				 * Update the Items just in case the name
				 * changes...
				 */
				for(MenuItem item : items){
					// Copies each resource item's fields into its matching saved entry; when none
					// matches, the entry at the resource item's own index is replaced by that
					// item.
					if(!_updateMenuItem(item,menuItems)){
						int indexOfItem = items.indexOf(item);
						menuItems.remove(indexOfItem);
						menuItems.add(indexOfItem, item);
					}
				}
			}
			
			
			// Saves the merged list synchronously on the calling thread.
			writeMenuItemsList();
		} catch (Resources.NotFoundException e1) {
			Log.d(TAG, e1.getMessage());
		} catch (JSONException e) {
			Log.d(TAG, e.getMessage());
		}
	}

	//We default to trusting the menuIds so if an item has no menu Id
    // then we'll check for an imageMatch instead
    private Boolean _updateMenuItem(MenuItem findItem, List<MenuItem> items){
        // Stops at the first saved entry that matches, so later duplicates are not updated.
        for(MenuItem item : items){
            if(item.getMenuId() == null){
                // An entry without an id adopts the resource item's id, so later loads can match
                // it by id instead of by icon.
                if(findItem.getIconImageName().equalsIgnoreCase(item.getIconImageName())){
                    item.setMenuId(findItem.getMenuId());
                    item.setNavTo(findItem.getNavTo());
                    item.setHeaderText(findItem.getHeaderText());
                    item.setSubItemText(findItem.getSubItemText());
                    return true;
                }
            } else {
                // A match by id refreshes the icon, navigation target and both texts from the
                // resource item.
                if(findItem.getMenuId().compareTo(item.getMenuId()) == 0){
                    item.setIconImageName(findItem.getIconImageName());
                    item.setNavTo(findItem.getNavTo());
                    item.setHeaderText(findItem.getHeaderText());
                    item.setSubItemText(findItem.getSubItemText());
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * True when any item in the list has a menu id equal, by compareTo, to findItem's.
     */
    private Boolean _findItem(MenuItem findItem, List<MenuItem> items){
        for(MenuItem item : items){
            if(findItem.getMenuId().compareTo(item.getMenuId()) == 0 ){
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Reads the whole stream, ending every line with "\n", and closes it; on an IOException the
	 * text read so far is returned.
	 */
	private static String convertStreamToString(InputStream is) {

	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line).append("\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
	
	/**
	 * Saves on a new thread so delete does not wait on file I/O. A copy of the list, taken here, is
	 * serialized when the thread runs.
	 */
	private void writeMenuItemsListAsync() {
		try{
			final List<MenuItem> snapshot = new ArrayList<MenuItem>(menuItems);
			Thread thread = new Thread() {
				@Override
				public void run() {
					db.writeDataFile(MENU_LIST_FILE, serializer.serializeList(snapshot));
				}
			};
			thread.start();
		} catch (Exception e){
		}
	}
	
	/**
	 * Saves only when the item was actually in the list, matched through contains and so by
	 * equals.
	 */
	public void delete(MenuItem menuItem){
		if(menuItem != null){
			if(menuItems.contains(menuItem)){
				menuItems.remove(menuItem);
				writeMenuItemsListAsync();
			}
		}
	}
}
