/*
 * Immutable pair of package name and display label, built by PackageLookup.getPackageLabel.
 */
package com.bralelix.wakelockdetector.core;

public final class PackageLabel {
    /**
     * Empty when the uid has no package.
     */
    private final String packageName;
    private final String label;

    public PackageLabel(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getLabel() {
        return label;
    }
}
