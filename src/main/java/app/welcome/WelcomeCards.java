/*
 * Value type for one welcome page: two int values, imageId and title. Equality, hashing and text
 * output all use both fields.
 */
package app.welcome;

import app.text.StringBuilders;

public final class WelcomeCards {
    public final int imageId;
    public final int title;

    public WelcomeCards(int imageId, int title) {
        this.imageId = imageId;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WelcomeCards)) {
            return false;
        }
        WelcomeCards other2 = (WelcomeCards) other;
        return this.imageId == other2.imageId && this.title == other2.title;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this is imageId*31 + title. For example,
        // imageId 2 and title 5 give 67, matching equals on both fields.
        return Integer.hashCode(this.title) + (Integer.hashCode(this.imageId) * 31);
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("WelcomeCards(imageId=").append(this.imageId).append(", title="), this.title, ")");
    }
}
