package net.ui.gauge;

/**
 * One step of GaugeLayout's animated fill: it raises the gauge by one until flashValue is reached,
 * then stops.
 */
final class FlashRunnable implements Runnable {
	final GaugeLayout owner;

	FlashRunnable(GaugeLayout owner){
		this.owner = owner;
	}

	@Override
	public final void run() {  //重绘界面
		this.owner.flashTmp++;
		if(this.owner.flashTmp <= this.owner.flashValue){
			this.owner.value(this.owner.flashTmp,false);
			// The delay equals the current step in milliseconds, so step 10 waits 10 ms and step
			// 80 waits 80 ms, and the fill slows as it rises.
			this.owner.flashHandler.postDelayed(this, this.owner.flashTmp);
		}else{
			this.owner.flashHandler.removeCallbacks(this.owner.flashRun);
		}
	}
}
