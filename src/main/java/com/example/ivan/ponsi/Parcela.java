/*
 * Mutable data holder for one plot record. It has only plain getters and setters, with no
 * validation, derived values or links between fields. Each setter stores its argument as given, so
 * null, empty or negative values are kept as they are.
 */
package com.example.ivan.ponsi;

public class Parcela {
    /**
     * propietario starts as the string "error", so reading it before any set returns that text and
     * not null. The other String fields start as null until they are set.
     */
    private String propietario = "error", finca, poble, paraje, foto, cultivo,provincia, alias, textsup;
    /**
     * tSuperficie is set to 0 explicitly, which is also the default that poligono and parcela get.
     */
    private int tSuperficie = 0, poligono, parcela;
    /**
     * superficie defaults to 0.0f. The class never keeps it in step with tSuperficie or textsup,
     * so updating one of them leaves the others unchanged.
     */
    private float superficie;

    public String getFinca() {
        return finca;
    }

    public void setFinca(String finca) {
        this.finca = finca;
    }

    public String getPoble() {
        return poble;
    }

    public void setPoble(String poble) {
        this.poble = poble;
    }

    public String getParaje() {
        return paraje;
    }

    public void setParaje(String paraje) {
        this.paraje = paraje;
    }

    public int getPoligono() {
        return poligono;
    }

    public void setPoligono(int poligono) {
        this.poligono = poligono;
    }

    public int getParcela() {
        return parcela;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public int gettSuperficie() {
        return tSuperficie;
    }

    public void settSuperficie(int tSuperficie) {
        this.tSuperficie = tSuperficie;
    }

    public float getSuperficie() {
        return superficie;
    }

    public void setSuperficie(float superficie) {
        this.superficie = superficie;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getCultivo() {
        return cultivo;
    }

    public void setCultivo(String cultivo) {
        this.cultivo = cultivo;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getPropietario() {
        return propietario;
    }

    public void setPropietario(String propietario) {
        this.propietario = propietario;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    /**
     * textsup is a separate string, and nothing here builds it from superficie.
     */
    public String getTextsup() {
        return textsup;
    }

    public void setTextsup(String textsup) {
        this.textsup = textsup;
    }
}
