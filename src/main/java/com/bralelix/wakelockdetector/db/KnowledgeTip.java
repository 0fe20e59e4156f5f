/*
 * Plain record of one known wakelock issue: the app, its tag, the problem and its solution.
 */
package com.bralelix.wakelockdetector.db;

public final class KnowledgeTip {
    public String appName;
    public String appDesc;
    public String packageName;
    public String wakelockTag;
    public String problemDesc;
    public String solution;
    public String appVersion;
    public String reference;
}
