package com.google.zxing.integration.android;

/**
 * Stand-in for the barcode scanner's IntentResult.
 */
public final class IntentResult {

    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    /**
     * Only the contents are kept; the library's result also gives the format name.
     */
    public String getContents() {
        return contents;
    }
}
