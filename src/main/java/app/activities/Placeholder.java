package app.activities;

/**
 * A placeholder the reward page hands to the ad it shows.
 */
public class Placeholder {
}
