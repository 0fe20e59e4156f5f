/*
 * Identifies a knowledge-base entry by package name and one wakelock tag, and keeps the source
 * rowid for the tip lookup. Equality ignores the rowid and compares both strings without regard to
 * case.
 */
package com.bralelix.wakelockdetector.db;

public final class WakelockKey {
    private Integer rowId;
    private String packageName;
    private String wakelockTag;
    
    public WakelockKey(Integer rowid, String packageName, String wakelocktag) {
        this.rowId = rowid;
        this.packageName = packageName;
        this.wakelockTag = wakelocktag;
    }
    
    public final String getPackageName() {
        return this.packageName;
    }
    
    public final String getWakelockTag() {
        return this.wakelockTag;
    }
    
    public final Integer getRowId() {
        return this.rowId;
    }
    
    /**
     * Both fields must be non-null, or equals and hashCode throw NullPointerException.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof WakelockKey) {
            WakelockKey other = (WakelockKey) obj;
            if (other == this) {
                result = true;
            }
            else if (this.packageName.equalsIgnoreCase(other.packageName)) {
                if (this.wakelockTag.equalsIgnoreCase(other.wakelockTag)) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Package hash plus 31 times the tag hash, with int overflow wrapping.
     */
    @Override
    public final int hashCode() {
        int pkg = this.packageName.hashCode();
        int wkl = this.wakelockTag.hashCode();
        return pkg+wkl*31;
    }
}
