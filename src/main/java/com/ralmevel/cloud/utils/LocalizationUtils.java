/*
 * Builds the no-entitlement title for an asset, schedule, record or reminder. With a non-null
 * entity the no_entitlement title template is formatted with that entity's title; with null the
 * general title is returned instead, so callers may pass null.
 */
package com.ralmevel.cloud.utils;

import static com.galleza.localization.LF.l;
import static com.galleza.localization.LF.tre;

import com.galleza.ralmevel.api.entity.Asset;
import com.galleza.ralmevel.api.entity.Record;
import com.galleza.ralmevel.api.entity.Reminder;
import com.galleza.ralmevel.api.entity.Schedule;

public class LocalizationUtils {
	
	public static String noEntitlementTitle(Asset asset) {
    	return (asset != null) ? String.format(tre("no_entitlement", "title"), asset.getLocalizedTitle(l())) :
    		tre("no_entitlement", "title_general");
    }
    
    public static String noEntitlementTitle(Schedule schedule) {
    	return (schedule != null) ? String.format(tre("no_entitlement", "title"), schedule.getTitle(true, l())) :
    		tre("no_entitlement", "title_general");
    }
    
    public static String noEntitlementTitle(Record record) {
    	return (record != null) ? String.format(tre("no_entitlement", "title"), record.getTitle(true, l())) :
    			tre("no_entitlement", "title_general");
    }    

    public static String noEntitlementTitle(Reminder reminder) {
    	// Uses the reminder's title field as is, while the other overloads ask their entity for a
    	// title with l().
    	return (reminder != null) ? String.format(tre("no_entitlement", "title"), reminder.title) :
    			tre("no_entitlement", "title_general");
    }
}
