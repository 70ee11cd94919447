package net.lorvovan.issue.view.slideview;

public interface OnSildeClickListener 
{
	 void click(Slide win);
}
