/*
 * Fans out native keyboard show and hide callbacks to registered listeners. The public listener
 * field receives the native callbacks and forwards each one to every registered Listener while the
 * observer is enabled. Listeners are kept in an Apache SIS WeakHashSet, so this observer does not
 * by itself keep them alive.
 */
package com.ralmevel.cloud.utils;

import com.ralmevel.cloud.gui.keyboard.INativeKeyboard;

import java.util.Collection;

import org.apache.sis.util.collection.WeakHashSet;

public class KeyboardObserver {

	public final INativeKeyboard.Listener listener = new INativeKeyboard.Listener() {
		
		@Override
		public void keyboardShown() {
			notifyShown();
		}
		
		@Override
		public void keyboardHidden() {
			notifyHidden();
		}
	};
	
    private final Collection<Listener> listeners = new WeakHashSet<Listener>(Listener.class);
	private boolean isEnabled = true;
	
    public interface Listener {
    	void keyboardShown();
    	void keyboardHidden();
    }
    
    public KeyboardObserver() {
    	super();
    }
    
    public void enable() {
    	isEnabled = true;
    }
    
    /**
     * Also drops every listener, so after enable they must be registered again before they hear
     * anything.
     */
    public void disable() {
    	isEnabled = false;
    	listeners.clear();
    }

    private void notifyShown() {
        // While disabled, events are dropped rather than queued.
        if (!isEnabled) return;
        for (Listener l : listeners) {
        	l.keyboardShown();
        }
    }
    
    private void notifyHidden() {
        if (!isEnabled) return;
        for (Listener l : listeners) {
        	l.keyboardHidden();
        }
    }
    
    public void register(Listener listener) {
        listeners.add(listener);
    }
    
    public void unregister(Listener listener) {
        listeners.remove(listener);
    }
    
    public void unregisterAll() {
    	listeners.clear();
    }
}
