package pages;

/**
 * The label shown under one page of the onboarding's step-four banner.
 */
public final class PageLabel {
    public final String text;

    public PageLabel(String text) {
        this.text = text;
    }
}
