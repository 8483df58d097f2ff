/*
 * Holds one onboarding page's title, description and image id.
 */
package models;

public class OnboardingPage {
    public String title;
    public String description;
    public int imageId;
}
