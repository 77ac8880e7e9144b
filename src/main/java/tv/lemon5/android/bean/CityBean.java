/*
 * Plain holder for a city: its lifecircleid, display name and an isCheck selection flag that stays
 * false until setCheck is called.
 */
package tv.lemon5.android.bean;

public class CityBean {
    private int lifecircleid;
    private String cityname;
	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getLifecircleid() {
        return lifecircleid;
    }

    public void setLifecircleid(int lifecircleid) {
        this.lifecircleid = lifecircleid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    
}
