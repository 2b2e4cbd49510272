/*
 * Plain holder for one forecast entry. WeatherXmlHandler fills it field by field through the
 * setters as matching XML elements are read, and the activity side reads it through the getters.
 */
package cn.com.pelrara.publicinspect.service;

public final class WeatherInfo {
    private String date;
    private String weather;
    private String wind;
    private String dayPictureUrl;
    private String nightPictureUrl;
    /**
     * Temperature is the field that completes an entry: the handler adds the entry to its list
     * when the temperature element closes, so any field that arrives after it is left unset.
     */
    private String temperature;

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setWeather(String weather) {
        this.weather = weather;
    }

    public final void setWind(String wind) {
        this.wind = wind;
    }

    public final void setDayPictureUrl(String dayPictureUrl) {
        this.dayPictureUrl = dayPictureUrl;
    }

    public final void setNightPictureUrl(String nightPictureUrl) {
        this.nightPictureUrl = nightPictureUrl;
    }

    public final String getWeather() {
        return weather;
    }

    public final String getDate() {
        return date;
    }

    public final String getTemperature() {
        return temperature;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final String getWind() {
        return wind;
    }
}
