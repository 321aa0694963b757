/*
 * Maps one line of an order to a JPA table and to a JAXB element named orderLine. It links an
 * ordering and a product by their ids and holds a quantity.
 */
package net.obnotia.essential.example.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One product and its quantity within an order.
 */
@Entity
@XmlRootElement(name = "orderLine")
public class OrderLine {
    /**
     * Left null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * Holds the ordering's id as a plain Integer column, not a JPA relation, so loading the
     * ordering takes a separate lookup.
     */
    private Integer orderingId;
    private Integer productId;
    private Integer quantity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderingId() {
        return orderingId;
    }

    public void setOrderingId(Integer orderingId) {
        this.orderingId = orderingId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
