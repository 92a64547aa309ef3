/*
 * Controls a red-packet entry view. Binding shows it with a looping pulse or hides it, based on
 * the channel and SignManager's reward flag. Clicking either plays a reward video before opening
 * RedPacketActivity or opens it at once. showRedPacketAt moves a dialog's layout onto the entry
 * view over DELAY_MS, then dismisses the dialog and pulses the entry.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.SQAdBridge
import com.jallenia.ad.util.LogUtil
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.redpacket.RedPacketActivity
import com.jallenia.startover_lib.repository.bean.SignBean

object RedPacketHelper {
    /**
     * Shared by every click handler; it is built once, from the first activity passed to
     * bindRedPacket.
     */
    @JvmField
    var adBridge: SQAdBridge? = null
    /**
     * Serves as both the animation duration and the dismissal delay, so the dialog closes as the
     * move finishes.
     */
    const val DELAY_MS = 1000L

    fun bindRedPacket(
        view: View,
        excludedChannels: Boolean = false,
        activity: FragmentActivity
    ) {
        adBridge = adBridge ?: SQAdBridge(activity)
        // excludedChannels overrides canShowAd, hiding the view even when ads are allowed.
        val shouldShow = canShowAd() && !excludedChannels
        val currentVisibility = view.visibility

        if (shouldShow) {
            if (currentVisibility != View.VISIBLE) view.visibility = View.VISIBLE
            startPulseAnimation(view)
        } else {
            // INVISIBLE rather than GONE keeps the view's layout space.
            if (currentVisibility != View.INVISIBLE) view.visibility = View.INVISIBLE
            view.animation?.cancel()
        }

        view.setOnClickListener { v -> onRedPacketClick(activity,v) }
    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
        startPulseAnimation(view)
    }

    /**
     * Scales the view to 120% and back each second, forever; each call starts a new AnimatorSet.
     */
    fun startPulseAnimation(view: View) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f).apply { duration = DELAY_MS; repeatCount = ObjectAnimator.INFINITE },
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f).apply { duration = DELAY_MS; repeatCount = ObjectAnimator.INFINITE }
            )
            start()
        }
    }

    private fun animateToTarget(viewLayout: View, ivRd: View, view: View, dialog: DialogFragment) {
        val startX = viewLayout.left
        val startY = viewLayout.top
        val startW = viewLayout.width
        val startH = viewLayout.height

        LogUtil.d("anim","ax：$startX")
        LogUtil.d("anim","ay：$startY")
        LogUtil.d("anim","aw：$startW")
        LogUtil.d("anim","ah：$startH")

        val targetX = ivRd.left
        val targetY = ivRd.top
        val targetW = ivRd.width
        val targetH = ivRd.height

        LogUtil.d("anim","bx：$targetX")
        LogUtil.d("anim","by：$targetY")
        LogUtil.d("anim","bw：$targetW")
        LogUtil.d("anim","bh：$targetH")

        val deltaX = targetX - startX
        val deltaY = targetY - startY

        LogUtil.d("anim","deltaX：$deltaX")
        LogUtil.d("anim","deltaY：$deltaY")

        // A top-left pivot makes scaling keep that corner at the animated x and y, so the view
        // ends on the target's bounds.
        viewLayout.pivotX = 0f
        viewLayout.pivotY = 0f

        // Example: start (100, 200) at 200x100 and target (40, 60) at 50x50 give x 100 to 40, y
        // 200 to 60, scaleX 0.25 and scaleY 0.5.
        ObjectAnimator.ofPropertyValuesHolder(viewLayout,
            PropertyValuesHolder.ofFloat("x", startX.toFloat(), (startX + deltaX).toFloat()),
            PropertyValuesHolder.ofFloat("y", startY.toFloat(), (startY + deltaY).toFloat()),
            PropertyValuesHolder.ofFloat("scaleX", 1f, targetW.toFloat() / startW),
            PropertyValuesHolder.ofFloat("scaleY", 1f, targetH.toFloat() / startH)
        ).apply {
            duration = DELAY_MS
            start()
        }

        view.postDelayed({ dismissAndPulse(dialog, ivRd) }, DELAY_MS)
    }

    private fun dismissAndPulse(dialog: DialogFragment, ivRd: View) {
        dialog.dismiss()
        showView(ivRd)
    }

    fun canShowAd(): Boolean =
        isChannelAllowed() && SignManager.isRewardEnabled()

    /**
     * Differs from canShowAd only in the reward flag, so at most one of the two is true.
     */
    fun shouldShowRedPacket(): Boolean =
        isChannelAllowed() && !SignManager.isRewardEnabled()

    /**
     * Only the channel string "004" is excluded.
     */
    fun isChannelAllowed(): Boolean =
        AdConfigManager.get().channel != "004"

    fun showRedPacketAt(view: View, dialog: DialogFragment, ivRd: View) {
        val ivCj = view.findViewById<View>(R.id.a)
        view.findViewById<View>(R.id.k)?.apply { visibility = View.GONE }
        val target = ivCj ?: view
        // Posting waits for layout, so the bounds read in animateToTarget are measured values.
        target.post { animateToTarget(target, ivRd, view, dialog) }
    }

    private fun onRedPacketClick(activity: FragmentActivity, view: View) {
        val list = SignManager.getSignList()
        val currentSignBean: SignBean? = if (!list.isNullOrEmpty()) SignManager.getLatestSign(list) else null
        // This equals signCount < 10. With no sign records, or a count of 3, the video runs first;
        // a count of 12 opens directly.
        if (currentSignBean == null || currentSignBean.signCount.coerceAtMost(10) < 10) {
            // Here only the callback opens RedPacketActivity, and a null adBridge means nothing
            // happens.
            adBridge?.startRewardVideo(activity, null, null, {
                activity.startActivity(Intent(activity, RedPacketActivity::class.java))
            }, true)
        } else {
            activity.startActivity(Intent(activity, RedPacketActivity::class.java))
        }
    }
}
