package hd.cospo.custom.view;

import java.util.List;
import java.util.Map;

/**
 * 签到项目的配置
 */
public class CheckBean {
	public Map<Integer, String> webPosition;// 场上位置(1..N)对应服务器的位置名
	public int drawableResId;// 签到按钮图标
	public List<Integer> stadiumImg;// 0 为默认球场图, 1..N 为各位置的图
	public int colorValue;// R.color 的颜色
}
