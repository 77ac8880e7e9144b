/*
 * Groups four lists for a booking page: gyms as TeachAndCourse, VideoBean entries, NavPicBean
 * carousel items and CityBean cities. Each list is null until its setter runs, and each getter
 * hands back the stored list itself, not a copy.
 */
package tv.lemon5.android.bean;

import java.util.List;

public class LemonBooking {

    private List<TeachAndCourse> listGym;
    private List<VideoBean> listPro;
    private List<NavPicBean> listCarousel;
    private List<CityBean> listCity;

    public List<TeachAndCourse> getListGym() {
        return listGym;
    }

    public void setListGym(List<TeachAndCourse> listGym) {
        this.listGym = listGym;
    }

    public List<VideoBean> getListPro() {
        return listPro;
    }

    public void setListPro(List<VideoBean> listPro) {
        this.listPro = listPro;
    }

    public List<NavPicBean> getListCarousel() {
        return listCarousel;
    }

    public void setListCarousel(List<NavPicBean> listCarousel) {
        this.listCarousel = listCarousel;
    }

    public List<CityBean> getListCity() {
        return listCity;
    }

    public void setListCity(List<CityBean> listCity) {
        this.listCity = listCity;
    }
}
