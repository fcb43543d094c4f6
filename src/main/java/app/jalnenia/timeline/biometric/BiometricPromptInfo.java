/*
 * Immutable value holding the title, texts and confirmation flag that BiometricAuthenticator
 * copies into a BiometricPrompt.PromptInfo. equals, hashCode and toString all cover the same five
 * fields.
 */
package app.jalnenia.timeline.biometric;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

public final class BiometricPromptInfo {
    private final String title;
    private final String negativeButtonText;
    private final String subtitle;
    private final String description;
    private final boolean confirmationRequired;

    public final boolean getConfirmationRequired() {
        return this.confirmationRequired;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getNegativeButtonText() {
        return this.negativeButtonText;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Nulls are stored as given; nothing is checked here.
     */
    public BiometricPromptInfo(String title, String negativeButtonText, String subtitle, String description, boolean confirmationRequired) {
        this.title = title;
        this.negativeButtonText = negativeButtonText;
        this.subtitle = subtitle;
        this.description = description;
        this.confirmationRequired = confirmationRequired;
    }

    // Default-argument bridge: bits 4, 8 and 16 mark omitted subtitle, description and confirmationRequired.
    public BiometricPromptInfo(String title, String negativeButtonText, String subtitle, String description, boolean confirmationRequired, int mask, DefaultConstructorMarker marker) {
        // Example: mask 28 (4+8+16) gives null subtitle and description and confirmationRequired
        // true, whatever was passed. Mask 4 drops only the subtitle.
        this(title, negativeButtonText, (mask & 4) != 0 ? null : subtitle, (mask & 8) != 0 ? null : description, (mask & 16) != 0 ? true : confirmationRequired);
    }

    /**
     * Same instance is equal at once; strings go through Objects.equals, so two null subtitles
     * count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BiometricPromptInfo) {
                BiometricPromptInfo that = (BiometricPromptInfo) other;
                if (Objects.equals(this.title, that.title) && Objects.equals(this.negativeButtonText, that.negativeButtonText) && Objects.equals(this.subtitle, that.subtitle) && Objects.equals(this.description, that.description) && this.confirmationRequired == that.confirmationRequired) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each string is folded in as (result + hash) * 31, with null counting as 0. Example: all
        // four strings null gives 0, then true adds 1 for a hash of 1 and false gives 0.
        String value = this.title;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.negativeButtonText;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;

        value = this.subtitle;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;

        value = this.description;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;

        int confirmation = this.confirmationRequired ? 1 : 0;
        // The conditional yields the same 0 or 1 as confirmation, so true adds 1 and false adds 0.
        return result + (confirmation != 0 ? 1 : confirmation);
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "BiometricPromptInfo(title=" + this.title + ", negativeButtonText=" + this.negativeButtonText + ", subtitle=" + this.subtitle + ", description=" + this.description + ", confirmationRequired=" + this.confirmationRequired + ")";
    }


}
