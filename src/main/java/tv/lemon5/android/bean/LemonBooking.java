package tv.lemon5.android.bean;

import java.util.List;

/**
 * Bundles the gym, coach, carousel and city lists for one booking screen. Each list is null until
 * set, so check before iterating.
 */
public class LemonBooking {

    private List<TeachAndCourse> listGym;
    private List<UserProInfo> listPro;
    private List<Carousel> listCarousel;
    private List<City> listCity;

    public List<TeachAndCourse> getListGym() {
        return listGym;
    }

    public void setListGym(List<TeachAndCourse> listGym) {
        this.listGym = listGym;
    }

    public List<UserProInfo> getListPro() {
        return listPro;
    }

    public void setListPro(List<UserProInfo> listPro) {
        this.listPro = listPro;
    }

    public List<Carousel> getListCarousel() {
        return listCarousel;
    }

    public void setListCarousel(List<Carousel> listCarousel) {
        this.listCarousel = listCarousel;
    }

    public List<City> getListCity() {
        return listCity;
    }

    public void setListCity(List<City> listCity) {
        this.listCity = listCity;
    }
}
