package fa;

/**
 * Stand-in for the barcode scanner's IntentResult; a = getContents.
 */
public final class b_2 {

    private final String contents;

    b_2(String contents) {
        this.contents = contents;
    }

    public String a() {
        return contents;
    }
}
