package ad.reward;

public class RewardReporter {
    public void reportCompletion() {
        throw null;
    }
}
