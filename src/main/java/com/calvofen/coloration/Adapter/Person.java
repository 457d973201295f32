/*
 * Holds one colour measurement as an ORMLite table row, with every value kept as text. NameAdapter
 * reads one Person per list position. It shows the sample, L, chroma and hue strings, and parses
 * the Ri2, Gi2 and Bi2 strings as integers to paint the row's swatch with Color.rgb.
 */
package com.calvofen.coloration.Adapter;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Person implements Serializable

{
    /**
     * The database assigns this key on insert, so a new object holds 0 until ORMLite stores it.
     */
    @DatabaseField(generatedId = true)
    private int id;
     @DatabaseField
    private String sample;

    @DatabaseField
    private String cieL;

    @DatabaseField
    private String cieA;

    @DatabaseField
    private String cieB;

    @DatabaseField
    private String Croma;

    @DatabaseField
    private String Hue;

    /**
     * Ri2, Gi2 and Bi2 must hold base-ten integers from 0 to 255, because NameAdapter passes them
     * to Integer.parseInt. For example, "200", "120" and "40" give Color.rgb(200, 120, 40), while
     * an empty or null value makes parseInt throw.
     */
    @DatabaseField
    private String Ri2;

    @DatabaseField
    private String Gi2;

    @DatabaseField
    private String Bi2;



    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Person() {
    }

    /**
     * Takes the values in field order, sample first and blue last, and leaves id at 0 for the
     * database to fill.
     */
    public Person(String amostra, String ciL, String ciA, String ciB, String CromaV, String HueV, String Rr, String Gg, String Bbi) {
        this.sample = amostra;
        this.cieL = ciL;
        this.cieA = ciA;
        this.cieB = ciB;
        this.Croma = CromaV;
        this.Hue = HueV;
        this.Ri2 = Rr;
        this.Gi2 = Gg;
        this.Bi2 = Bbi;
    }
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSample() {
        return this.sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getCieL() {
        return this.cieL;
    }

    public void setCieL(String cieL) {
        this.cieL = cieL;
    }

    public String getCieA() {
        return this.cieA;
    }

    public void setCieA(String cieA) {
        this.cieA = cieA;
    }

    public String getCieB() {
        return this.cieB;
    }

    public void setCieB(String cieB) {
        this.cieB = cieB;
    }

    public String getCroma() {
        return this.Croma;
    }

    public void setCroma(String croma) {
        this.Croma = croma;
    }

    public String getHue() {
        return this.Hue;
    }

    public void setHue(String hue) {
        this.Hue = hue;
    }

    public String getRi2() {
        return this.Ri2;
    }

    public void setRi2(String ri2) {
        this.Ri2 = ri2;
    }

    public String getGi2() {
        return this.Gi2;
    }

    public void setGi2(String gi2) {
        this.Gi2 = gi2;
    }

    public String getBi2() {
        return this.Bi2;
    }

    public void setBi2(String bi2) {
        this.Bi2 = bi2;
    }
}
