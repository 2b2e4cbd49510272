/*
 * Serializable holder for one exchange rule read from the server: its id, name, description,
 * required score and image path.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.io.Serializable;

/**
 * 积分兑换规则 
 */
public final class CreditRule implements Serializable {
	/**
	 * Fields start at 0 or "", so the getters return non-null strings unless a setter was given
	 * null.
	 */
	private int ruleId=0;
	private String name="";
	private String desc="";
	/**
	 * Compared with the user's available points to label a slot, and deducted when an exchange
	 * succeeds.
	 */
	private int score=0;
	private String image="";

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public int getRuleId() {
		return ruleId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDesc(String type) {
		this.desc = type;
	}

    public void setScore(int score) {
		this.score = score;
	}   
    
	public int getScore() {
		return score;
	}

	public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
