package ad.reward;

public class RewardReporter {
    public void reportCompletion() {
        // The report call that stood here was lost with the SDK it called.
    }
}
