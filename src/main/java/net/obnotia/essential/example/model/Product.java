/*
 * Maps a product to a JPA table and to a JAXB element named product, with a name and a price.
 */
package net.obnotia.essential.example.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wine the store sells.
 */
@Entity
@XmlRootElement(name = "product")
public class Product {
    /**
     * Assigned by the database on insert and null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    /**
     * A Double, so the price may be null and is held as binary floating point.
     */
    private Double price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
