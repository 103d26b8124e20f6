// Stand-in for the Google Mobile Ads SDK (not served here), under the minified name the app uses: OnUserEarnedRewardListener;
// a() is onUserEarnedReward (the reward item is passed as a plain Object: no ad ever loads here, so none is ever earned).
package c.d.b.b.a;

public interface p {
    void a(Object rewardItem);
}
