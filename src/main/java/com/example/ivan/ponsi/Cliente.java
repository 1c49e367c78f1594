/*
 * Carries one client's details between ConsultaBD and the client screens as independent
 * properties; no setter validates, trims or converts its argument, and no getter derives a value.
 */
package com.example.ivan.ponsi;

/**
 * Plain data holder for a client; telefono and telefono2 are whole numbers, 0 when not given.
 */
public class Cliente {
    /**
     * All eleven text fields start as null; zip stays text, so a postcode such as 46800 keeps
     * every digit, leading zeros included.
     */
    private String nombre, apellidos, alias, direccion, email, foto, dni, localidad, zip, pais, provincia;
    /**
     * Phones are int, so only values up to 2147483647 fit; a nine-digit number such as 612345678
     * does.
     */
    private int telefono, telefono2;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFoto() {
        return foto;
    }

    /**
     * foto is the photo location as URI text, as the tests read it back: either a content: URI
     * from the gallery or a file: URI ending in .jpg from the camera.
     */
    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public int getTelefono() {
        return telefono;
    }

    public void setTelefono(int telefono) {
        this.telefono = telefono;
    }

    public int getTelefono2() {
        return telefono2;
    }

    public void setTelefono2(int telefono2) {
        this.telefono2 = telefono2;
    }
}
