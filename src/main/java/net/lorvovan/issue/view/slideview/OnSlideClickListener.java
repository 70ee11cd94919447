package net.lorvovan.issue.view.slideview;

public interface OnSlideClickListener 
{
	 /**
	  * Receives the slide that was tapped.
	  */
	 void click(Slide slide);
}
