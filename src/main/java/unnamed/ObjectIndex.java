/*
 * Holds one current record from a primary table, plus a cache of records from a secondary table
 * keyed by each record's semicolon-list text. load fills both from the same selector string over a
 * TrackingConnection. put, remove and the find methods then work on the cache, recomputing the key
 * from the record on every call. Records whose semicolon lists are equal share one entry, and a
 * later put replaces the earlier record.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ObjectIndex {
	private Table2 primaryService;
	private Table2 secondaryService;
	private DbRecord2 current;
	/**
	 * Maps toSemicolonList() text to its record; the key is fixed at put time, so a record changed
	 * after being put is found only under its old key.
	 */
	private Map cache;

	private ObjectIndex(Table2 table, Table2 table1) {
		primaryService = table;
		secondaryService = table1;
		cache = new HashMap();
	}

	private DbRecord2 primaryRoot() {
		return primaryService.newRecord();
	}

	private DbRecord2 getCurrent() {
		return current;
	}

	private void setCurrent(DbRecord2 tablerecord) {
		current = tablerecord;
	}

	private DbRecord2 findByKey(String s) {
		return (DbRecord2) cache.get(s);
	}

	private DbRecord2 findByObject(DbRecord2 tablerecord) {
		String s = tablerecord.toSemicolonList();
		return (DbRecord2) cache.get(s);
	}

	/**
	 * Copies the cached records into an array sized to the map, in the HashMap's unspecified key
	 * order; an empty cache gives a zero-length array.
	 */
	private DbRecord2[] values() {
		DbRecord2 records[] = new DbRecord2[cache.size()];
		int i = 0;
		String s;

		for (Iterator iterator = cache.keySet().iterator(); iterator.hasNext(); i++) {
			s = (String) iterator.next();
			records[i] = (DbRecord2) cache.get(s);
		}

		return records;
	}

	private void remove(DbRecord2 tablerecord) {
		String s = tablerecord.toSemicolonList();
		cache.remove(s);
	}

	private void put(DbRecord2 tablerecord) {
		String s = tablerecord.toSemicolonList();
		cache.put(s, tablerecord);
	}

	private void select(DbRecord2 tablerecord) {
		findByObject(tablerecord);
	}

	private void putAll(DbRecord2[] records) {
		for (int i = 0; i < records.length; i++) {
			put(records[i]);
		}
	}

	private void putAllList(List records) {
		DbRecord2 record;

		for (Iterator iterator = records.iterator(); iterator.hasNext(); put(record)) {
			record = (DbRecord2) iterator.next();
		}
	}

	private DbRecord2 secondaryRoot() {
		return secondaryService.newRecord();
	}

	/**
	 * Replaces current with the primary record selected by s, then adds each secondary record
	 * selected by the same s to the cache without clearing earlier entries.
	 */
	private void load(TrackingConnection trackingconnection, String s) throws SQLException {
		current = primaryService.selectRecord(trackingconnection, s);
		putAllList(secondaryService.selectList(trackingconnection, s));
	}

	private void loadAll(TrackingConnection trackingconnection) throws SQLException {
		ArrayList selected = new ArrayList();
		ArrayList changed = new ArrayList();
		ArrayList added = new ArrayList();
		secondaryService.deleteAll(trackingconnection, selected);
		secondaryService.updateAll(trackingconnection, changed);
		secondaryService.insertAll(trackingconnection, added);
	}
}
