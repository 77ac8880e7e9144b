/*
 * Routes named notifications to the observers registered for that name, using a map from each name
 * to an ordered observer list. Callers register with addObserver. postNotification then calls each
 * listed observer synchronously on the posting thread, in registration order, passing the name and
 * an optional payload. defaultCenter hands out one lazily created shared center, though the public
 * constructor also allows separate ones.
 */
package tv.lemon5.android.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//==========================================================================
//
// Notification Center ( for Interactive on Android )
//
//==========================================================================
public class KNotificationCenter
{
	private static KNotificationCenter _instance;
	private Map<String, List<KNotificationObserver>> _observers;
	
	public KNotificationCenter() {
		_observers = new HashMap<String, List<KNotificationObserver>>();
	}
	
	public static KNotificationCenter defaultCenter() {
		if ( _instance == null ) {
			_instance = new KNotificationCenter();
		}
		return _instance;
	}
	
	//==========================================================================
	//
	// Interface
	//
	//==========================================================================
	
	public void addObserver( String notificationName, KNotificationObserver observer ) {
		// A list is created for a new name but stored only once an observer is added to it; adding
		// the same observer twice under one name leaves a single entry.
		List<KNotificationObserver> observers = _observers.get(notificationName);
		if ( observers == null ) {
			observers = new ArrayList<KNotificationObserver>();
		}
		if ( !observers.contains(observer) ) {
			observers.add(observer);
			_observers.put(notificationName, observers);
		}
	}
	
	/**
	 * Removes the observer from every name's list; emptied lists stay in the map under their
	 * names.
	 */
	public void removeObserver( KNotificationObserver observer ) {
		for ( List<KNotificationObserver> observers : _observers.values() ) {
			observers.remove(observer);
		}
	}
	
	public void removeObserver( String notificationName, KNotificationObserver observer ) {
		List<KNotificationObserver> observers = _observers.get(notificationName);
		if ( observers != null ) {
			observers.remove(observer);
		}
	}
	
	public void postNotification( String notificationName, Object data ) {
		List<KNotificationObserver> observers = _observers.get(notificationName);
		if ( observers != null ) {
			for ( KNotificationObserver observer : observers ) {
				observer.onReceiveNotification(notificationName, data);
			}
		}
	}
	
	public void postNotification( String notificationName ) {
		postNotification(notificationName, null);
	}
	
	/**
	 * Returns the live map, so changes made through it alter registrations directly.
	 */
	public Map<String, List<KNotificationObserver>> getObservers() {
		return _observers;
	}
	
	public List<KNotificationObserver> getObservers(String notification) {
		return _observers.get(notification);
	}
}
